/*
 * Database task that stores PushConstants.deviceId, converted with String.valueOf, as a string
 * entry under key 6 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class DeviceIdSender extends DbTask
{
  final MessageDispatcher owner;
  
  DeviceIdSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 6, String.valueOf(PushConstants.deviceId));
  }
}
