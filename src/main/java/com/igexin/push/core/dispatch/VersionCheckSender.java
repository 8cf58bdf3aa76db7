/*
 * Saves the client version under key 2, then reads the identity file and calls
 * IdentityFile.create() when the result is null or has five or fewer characters. For example, a
 * 5-character value triggers creation and a 6-character one does not.
 */
package com.igexin.push.core.dispatch;

import com.igexin.push.core.PushConstants;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.IdentityFile;

class VersionCheckSender extends DbTask
{
  final MessageDispatcher owner;
  
  VersionCheckSender(MessageDispatcher paramMessageDispatcher)
  {
    this.owner = paramMessageDispatcher;
  }
  
  @Override
  public void execute()
  {
    MessageDispatcher.saveString(MessageDispatcher.getInstance(), this.database, 2, PushConstants.clientVersion);
    String str = IdentityFile.read();
    // recreate when the stored value is missing or too short
    if ((str == null) || (str.length() <= 5)) {
      IdentityFile.create();
    }
  }
}
