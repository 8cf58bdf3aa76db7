/*
 * Database task that saves the captured long as decimal text under key 21; for example,
 * 1700000000000 is stored as that 13-digit string.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class TimestampSender extends DbTask
{
  final long number;
  final MessageDispatcher owner;
  
  TimestampSender(MessageDispatcher paramMessageDispatcher, long paramLong)
  {
    this.owner = paramMessageDispatcher;
    this.number = paramLong;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 21, String.valueOf(this.number));
  }
}
