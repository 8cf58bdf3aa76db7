/*
 * Database task that writes the captured boolean as the text "true" or "false" under key 40, using
 * the shared dispatcher instance when it runs.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.db.DbTask;

class BooleanFlagSender extends DbTask
{
  final boolean flag;
  final MessageDispatcher owner;
  
  BooleanFlagSender(MessageDispatcher paramMessageDispatcher, boolean paramBoolean)
  {
    this.owner = paramMessageDispatcher;
    this.flag = paramBoolean;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 40, String.valueOf(this.flag));
  }
}
