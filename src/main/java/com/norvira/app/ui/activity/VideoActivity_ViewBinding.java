/*
 * Binds VideoActivity's four views by id and connects the error back icon to onViewClicked, then
 * undoes both in unbind. The icon's view is kept in errorBackView because unbind needs it to
 * remove the click listener after the target's own fields are nulled. A second unbind throws.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvira.app.R;
import com.norvira.app.ui.views.MxVideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoActivity_ViewBinding implements Unbinder {
  public VideoActivity target;

  /**
   * Held apart from target.ivErrorBack, which unbind clears before it detaches the listener.
   */
  public View errorBackView;

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.mx_video_player, "field 'videoPlayer'", MxVideoPlayer.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_video_root, "field 'flRoot'", FrameLayout.class);
    target.tvPlayError = Utils.findRequiredViewAsType(source, R.id.tv_play_error, "field 'tvPlayError'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and the quoted text names both in
    // any error.
    view = Utils.findRequiredView(source, R.id.iv_error_back, "field 'ivErrorBack' and method 'onViewClicked'");
    target.ivErrorBack = Utils.castView(view, R.id.iv_error_back, "field 'ivErrorBack'", ImageView.class);
    errorBackView = view;
    // DebouncingOnClickListener ignores further taps until the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.flRoot = null;
    target.tvPlayError = null;
    target.ivErrorBack = null;

    errorBackView.setOnClickListener(null);
    errorBackView = null;
  }
}
