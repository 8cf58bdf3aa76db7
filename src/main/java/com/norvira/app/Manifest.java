/*
 * Permission name constants held as string fields in a nested permission class. Every name except
 * the one in the field app starts with this app's package, and that last one follows a different
 * pattern.
 */
package com.norvira.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.norvira.app.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.norvira.app.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.norvira.app.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.norvira.app.permission.PROCESS_PUSH_MSG";
    public static final String app = "getui.permission.GetuiService.com.mjp9311.app";
  }
}
