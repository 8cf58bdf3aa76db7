/*
 * Binds GuideActivity's pager, go button and indicator container by id. Only btn_go gets a
 * debounced click listener, which calls the no-argument onViewClicked. unbind clears the three
 * fields and that listener, and a second call throws.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The only clickable view, kept so that its listener can be removed after target's fields are
   * nulled.
   */
  private View btnGoHomeView;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGoHome' and method 'onViewClicked'");
    target.btnGoHome = Utils.castView(view, R.id.btn_go, "field 'btnGoHome'", TextView.class);
    btnGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.llGuideIndicator = Utils.findRequiredViewAsType(source, R.id.ll_guide_indicator, "field 'llGuideIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // Guards against a second unbind, since target is set to null just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.btnGoHome = null;
    target.llGuideIndicator = null;

    // Removing the listener drops the anonymous listener's reference to target.
    btnGoHomeView.setOnClickListener(null);
    btnGoHomeView = null;
  }
}
