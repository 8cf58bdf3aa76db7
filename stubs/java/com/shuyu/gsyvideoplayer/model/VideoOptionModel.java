package com.shuyu.gsyvideoplayer.model;

/** Part of the GSYVideoPlayer stand-in: one player option (category, name, value). */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
    }
}
