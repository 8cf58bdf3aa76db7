package com.igexin.sdk;

/** Part of the push stand-in (see PushManager): where the push service writes its log. */
public interface IUserLoggerInterface {
    void log(String message);
}
