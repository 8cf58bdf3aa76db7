package com.norvira.app.ui.activity;

import com.norvira.app.global.MxApplication;

/**
 * What a logged-in user's session keeps in memory besides the token: the grade of the current
 * student (StudyFragment, UserFragment). clear() puts it back to the values the app starts with,
 * so the next user to log in does not inherit it.
 */
public class LoginState {

    public static void clear() {
        MxApplication.clientType = "2";
        MxApplication.gradeName = "一年级";
    }
}
