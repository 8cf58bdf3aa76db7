/*
 * Database task that saves the captured string under key 3 as it is, with no encoding or
 * conversion, through the shared dispatcher instance.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class PlainStringSender extends DbTask
{
  final MessageDispatcher owner;
  final String value;
  
  PlainStringSender(MessageDispatcher paramMessageDispatcher, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 3, this.value);
  }
}
