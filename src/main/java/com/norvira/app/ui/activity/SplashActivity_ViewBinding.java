/*
 * Connects SplashActivity's views to its fields and later clears them again. The constructor looks
 * up eight views under the source view by id and type and stores each one in the matching target
 * field. unbind nulls those same fields and drops the target, so each method is meant to run once,
 * in that order.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvira.app.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  /**
   * Each lookup throws at once when the id is missing or the view has another type, and the quoted
   * field name is used in that error.
   */
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    target.ivSplashActive = Utils.findRequiredViewAsType(source, R.id.iv_active_splash, "field 'ivSplashActive'", ImageView.class);
    target.llSplash = Utils.findRequiredViewAsType(source, R.id.ll_splash_container, "field 'llSplash'", LinearLayout.class);
    target.llCSJSplash = Utils.findRequiredViewAsType(source, R.id.ll_csj_splash, "field 'llCSJSplash'", LinearLayout.class);
    target.ivActiveBottom = Utils.findRequiredViewAsType(source, R.id.iv_active_bottom, "field 'ivActiveBottom'", ImageView.class);
    target.llActiveBottom = Utils.findRequiredViewAsType(source, R.id.ll_active_bottom, "field 'llActiveBottom'", LinearLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.tvCSJSkip = Utils.findRequiredViewAsType(source, R.id.tv_csj_skip, "field 'tvCSJSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
    target.ivSplashActive = null;
    target.llSplash = null;
    target.llCSJSplash = null;
    target.ivActiveBottom = null;
    target.llActiveBottom = null;
    target.tvSkip = null;
    target.tvCSJSkip = null;
  }
}
