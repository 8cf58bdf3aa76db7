/*
 * Database task that converts the captured string with encodeValue and saves the bytes under one
 * of two keys chosen by the captured flag: true writes key 50 and false writes key 49, so each run
 * fills exactly one of them.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class ConditionalEncodedSender extends DbTask
{
  final boolean flag;
  final MessageDispatcher owner;
  final String value;
  
  ConditionalEncodedSender(MessageDispatcher paramMessageDispatcher, boolean paramBoolean, String paramString)
  {
    this.owner = paramMessageDispatcher;
    this.flag = paramBoolean;
    this.value = paramString;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher localMessageDispatcher = MessageDispatcher.getInstance();
    // the flag selects which of the two keys receives the value
    MessageDispatcher.saveBytes(localMessageDispatcher, this.database, this.flag ? 50 : 49, MessageDispatcher.encodeValue(this.owner, this.value));
  }
}
