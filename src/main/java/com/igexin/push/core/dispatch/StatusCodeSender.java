/*
 * Database task that stores PushConstants.statusCode under key 48 as it is, with no String.valueOf
 * conversion, when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class StatusCodeSender extends DbTask
{
  final MessageDispatcher owner;
  
  StatusCodeSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 48, PushConstants.statusCode);
  }
}
