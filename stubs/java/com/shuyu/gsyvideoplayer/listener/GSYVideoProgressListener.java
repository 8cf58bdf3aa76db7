package com.shuyu.gsyvideoplayer.listener;

/**
 * Part of the GSYVideoPlayer stand-in (see video.StandardGSYVideoPlayer): playback progress,
 * percent and milliseconds.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
