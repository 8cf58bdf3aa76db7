/*
 * Database task that stores PushConstants.channelId, converted with String.valueOf, as a string
 * entry under key 8, reading the value only at execution time.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class ChannelIdSender extends DbTask
{
  final MessageDispatcher owner;
  
  ChannelIdSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 8, String.valueOf(PushConstants.channelId));
  }
}
