/*
 * Database task that saves the captured long as decimal text under key 51; for example, 3600000 is
 * stored as the string "3600000".
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class DurationSender extends DbTask
{
  final long number;
  final MessageDispatcher owner;
  
  DurationSender(MessageDispatcher paramMessageDispatcher, long paramLong)
  {
    this.owner = paramMessageDispatcher;
    this.number = paramLong;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 51, String.valueOf(this.number));
  }
}
