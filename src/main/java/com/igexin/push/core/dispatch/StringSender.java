/*
 * Database task that saves the captured string under key 52 as it is, with no encoding, through
 * the shared dispatcher instance.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class StringSender extends DbTask
{
  final MessageDispatcher owner;
  final String value;
  
  StringSender(MessageDispatcher paramMessageDispatcher, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 52, this.value);
  }
}
