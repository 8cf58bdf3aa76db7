/*
 * Database task that, when run, converts the captured string with MessageDispatcher.encodeValue
 * and saves the resulting bytes under key 30 through the shared dispatcher instance.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class AliasSender extends DbTask
{
  final MessageDispatcher owner;
  final String value;
  
  AliasSender(MessageDispatcher paramMessageDispatcher, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 30, MessageDispatcher.encodeValue(this.owner, this.value));
  }
}
