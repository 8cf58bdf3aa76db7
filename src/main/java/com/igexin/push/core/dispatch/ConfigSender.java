/*
 * Database task that stores the current PushConstants.config, converted with String.valueOf, as a
 * string entry under key 47 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class ConfigSender extends DbTask
{
  final MessageDispatcher owner;
  
  ConfigSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 47, String.valueOf(PushConstants.config));
  }
}
