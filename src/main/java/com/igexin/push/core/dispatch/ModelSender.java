/*
 * Database task that stores PushConstants.model, converted with String.valueOf, as a string entry
 * under key 16 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class ModelSender extends DbTask
{
  final MessageDispatcher owner;
  
  ModelSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 16, String.valueOf(PushConstants.model));
  }
}
