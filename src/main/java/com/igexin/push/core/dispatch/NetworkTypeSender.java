/*
 * Database task that stores PushConstants.networkType under key 13 as it is, with no
 * String.valueOf conversion, when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class NetworkTypeSender extends DbTask
{
  final MessageDispatcher owner;
  
  NetworkTypeSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 13, PushConstants.networkType);
  }
}
