/*
 * Database task that stores PushConstants.region, converted with String.valueOf, as a string entry
 * under key 12 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class RegionSender extends DbTask
{
  final MessageDispatcher owner;
  
  RegionSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 12, String.valueOf(PushConstants.region));
  }
}
