package com.shuyu.gsyvideoplayer.player;

/** Part of the GSYVideoPlayer stand-in: the ijkplayer kernel's name and its log level. */
public class IjkPlayerManager {
    private static int sLogLevel;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }
}
