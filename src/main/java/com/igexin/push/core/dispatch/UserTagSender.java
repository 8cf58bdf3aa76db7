/*
 * Database task that converts the captured string with MessageDispatcher.encodeValue and saves the
 * resulting bytes under key 31 through the shared dispatcher instance.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class UserTagSender extends DbTask
{
  final MessageDispatcher owner;
  final String value;
  
  UserTagSender(MessageDispatcher paramMessageDispatcher, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 31, MessageDispatcher.encodeValue(this.owner, this.value));
  }
}
