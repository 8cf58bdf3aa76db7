package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

/**
 * Stand-in for GSYVideoPlayer's shared player manager (a video renderer is not rebuilt here): it
 * keeps the player options and the one player playing, which releaseAllVideos stops.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;
    private List<VideoOptionModel> mOptionModelList;
    private GSYMediaPlayerListener mListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    public static void releaseAllVideos() {
        GSYMediaPlayerListener listener = instance().mListener;
        instance().mListener = null;
        if (listener != null) listener.onCompletion();
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }
}
