/*
 * Database task that saves PushConstants.brand as text under key 17; the value is read when the
 * task runs, not when it is built.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class BrandSender extends DbTask
{
  final MessageDispatcher owner;
  
  BrandSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 17, String.valueOf(PushConstants.brand));
  }
}
