/*
 * Runs three steps in order. It saves appId's default-charset bytes, passed through
 * EncryptUtils.getBytesEncrypted, under key 1. It then saves appInfo, converted with encodeValue,
 * under key 20. Finally it calls IdentityFile.write() once both database writes have been issued.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;
import com.igexin.push.util.IdentityFile;

class EncryptedAppInfoSender extends DbTask
{
  final MessageDispatcher owner;
  
  EncryptedAppInfoSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 1, EncryptUtils.getBytesEncrypted(String.valueOf(PushConstants.appId).getBytes()));
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 20, MessageDispatcher.encodeValue(this.owner, PushConstants.appInfo));
    IdentityFile.write();
  }
}
