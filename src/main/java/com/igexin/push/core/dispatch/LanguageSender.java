/*
 * Database task that stores PushConstants.language, converted with String.valueOf, as a string
 * entry under key 18 when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class LanguageSender extends DbTask
{
  final MessageDispatcher owner;
  
  LanguageSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 18, String.valueOf(PushConstants.language));
  }
}
