package com.igexin.sdk.message;

/** Part of the push stand-in (see com.igexin.sdk.PushManager): a notification message (none are sent). */
public class GTNotificationMessage {
}
