/*
 * Fills NormalVideoActivity's videoPlayer and flRoot from the inflated view tree. Construction
 * fails if either id is missing or has another type. unbind clears both fields and may be called
 * only once, throwing on a second call.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvira.app.R;
import com.norvira.app.ui.views.MxVideoPlayer;

public class NormalVideoActivity_ViewBinding implements Unbinder {
  public NormalVideoActivity target;

  public NormalVideoActivity_ViewBinding(NormalVideoActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.mx_video_player, "field 'videoPlayer'", MxVideoPlayer.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_video_root, "field 'flRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NormalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.flRoot = null;
  }
}
