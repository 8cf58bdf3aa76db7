/*
 * Database task that stores PushConstants.sdkVersion, converted with String.valueOf, as a string
 * entry under key 32 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class SdkVersionSender extends DbTask
{
  final MessageDispatcher owner;
  
  SdkVersionSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 32, String.valueOf(PushConstants.sdkVersion));
  }
}
