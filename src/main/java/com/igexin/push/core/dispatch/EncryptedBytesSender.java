/*
 * Database task that takes the default-charset bytes of PushConstants.authToken, passes them
 * through EncryptUtils.getBytesEncrypted, and saves the result under key 19.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;

class EncryptedBytesSender extends DbTask
{
  final MessageDispatcher owner;
  
  EncryptedBytesSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveBytes(MessageDispatcher.getInstance(), this.database, 19, EncryptUtils.getBytesEncrypted(PushConstants.authToken.getBytes()));
  }
}
