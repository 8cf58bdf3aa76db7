/*
 * Looks up VideoWebActivity's player and container by id and type, and throws at once when either
 * is missing or of another type. unbind nulls both fields and the target, so a second unbind
 * throws.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.norvira.app.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import butterknife.internal.Utils;

public class VideoWebActivity_ViewBinding implements Unbinder {
  public VideoWebActivity target;

  public VideoWebActivity_ViewBinding(VideoWebActivity target, View source) {
    this.target = target;

    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.web_video_player, "field 'detailPlayer'", StandardGSYVideoPlayer.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_web_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;
    target.flContainer = null;
  }
}
