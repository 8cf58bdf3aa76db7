/*
 * Database task that stores PushConstants.protocolTag under key 46 as it is, with no
 * String.valueOf conversion, when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class ProtocolTagSender extends DbTask
{
  final MessageDispatcher owner;
  
  ProtocolTagSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 46, PushConstants.protocolTag);
  }
}
