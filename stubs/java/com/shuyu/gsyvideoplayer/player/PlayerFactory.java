package com.shuyu.gsyvideoplayer.player;

/** Part of the GSYVideoPlayer stand-in: keeps the playback kernel the app chooses. */
public class PlayerFactory {
    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
