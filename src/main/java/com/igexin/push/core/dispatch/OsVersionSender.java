/*
 * Database task that stores PushConstants.osVersion, converted with String.valueOf, as a string
 * entry under key 15 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class OsVersionSender extends DbTask
{
  final MessageDispatcher owner;
  
  OsVersionSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 15, String.valueOf(PushConstants.osVersion));
  }
}
