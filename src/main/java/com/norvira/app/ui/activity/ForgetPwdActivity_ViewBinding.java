/*
 * Binds ForgetPwdActivity's views in the ButterKnife manner. The constructor finds each view by id
 * inside source, casts it into the activity's field, and gives the four clickable views a
 * debounced listener that forwards to onViewClicked. unbind reverses all of this exactly once by
 * clearing the activity's fields and detaching the listeners.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private ForgetPwdActivity target;

  /**
   * Keeps separate references to the clicked views, because unbind nulls the target's fields
   * before it detaches these listeners.
   */
  private View flBackView;
  private View tvGetCodeView;
  private View btnNextView;
  private View tvProbemView;

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The quoted description names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // DebouncingClickListener ignores further clicks until a posted reset runs, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step, and no reference to them is
    // kept.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_probem, "field 'tvProbem' and method 'onViewClicked'");
    target.tvProbem = Utils.castView(view, R.id.tv_probem, "field 'tvProbem'", TextView.class);
    tvProbemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second call to unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields so it no longer holds the views.
    target.flBack = null;
    target.etMobile = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvLoginError = null;
    target.btnNext = null;
    target.tvProbem = null;

    // Detaches each listener through its saved reference, which drops the anonymous listener's
    // hold on target.
    flBackView.setOnClickListener(null);
    flBackView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvProbemView.setOnClickListener(null);
    tvProbemView = null;
  }
}
