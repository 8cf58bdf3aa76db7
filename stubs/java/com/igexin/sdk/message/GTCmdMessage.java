package com.igexin.sdk.message;

/** Part of the push stand-in (see com.igexin.sdk.PushManager): a command result (none are sent). */
public class GTCmdMessage {
}
