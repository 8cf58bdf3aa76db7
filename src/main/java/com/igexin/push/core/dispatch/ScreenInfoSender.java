/*
 * Database task that stores PushConstants.screenInfo, converted with String.valueOf, as a string
 * entry under key 11 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class ScreenInfoSender extends DbTask
{
  final MessageDispatcher owner;
  
  ScreenInfoSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 11, String.valueOf(PushConstants.screenInfo));
  }
}
