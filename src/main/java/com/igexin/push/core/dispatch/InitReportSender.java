/*
 * Writes the client version as plain text under key 2, then writes appId and appInfo, each
 * converted with encodeValue, under keys 1 and 20, and finally calls owner.syncState(). Unlike
 * EncryptedAppInfoSender, key 1 here receives encodeValue output rather than EncryptUtils output.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;

class InitReportSender extends DbTask
{
  final MessageDispatcher owner;
  
  InitReportSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher localMessageDispatcher = MessageDispatcher.getInstance();
    MessageDispatcher.saveString(localMessageDispatcher, this.database, 2, PushConstants.clientVersion);
    MessageDispatcher.saveBytes(localMessageDispatcher, this.database, 1, MessageDispatcher.encodeValue(this.owner, String.valueOf(PushConstants.appId)));
    MessageDispatcher.saveBytes(localMessageDispatcher, this.database, 20, MessageDispatcher.encodeValue(this.owner, PushConstants.appInfo));
    this.owner.syncState();
  }
}
