package com.shuyu.gsyvideoplayer.listener;

/** Part of the GSYVideoPlayer stand-in: the player GSYVideoManager plays for. */
public interface GSYMediaPlayerListener {
    /** Playback is released: the player stops and goes back to its first state. */
    void onCompletion();
}
