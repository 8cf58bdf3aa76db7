/*
 * Database task that converts the captured string with MessageDispatcher.encodeValue and saves the
 * resulting bytes under key 22 through the shared dispatcher instance.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class EncodedValueSender extends DbTask
{
  final MessageDispatcher owner;
  final String value;
  
  EncodedValueSender(MessageDispatcher paramMessageDispatcher, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 22, MessageDispatcher.encodeValue(this.owner, this.value));
  }
}
