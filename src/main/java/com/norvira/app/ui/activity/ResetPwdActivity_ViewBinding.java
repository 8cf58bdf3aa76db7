/*
 * Connects ResetPwdActivity's annotated fields and click method to the inflated views. The
 * constructor finds each required view in source, stores it on the target and routes clicks on the
 * back and finish views to onViewClicked; unbind reverses all of this.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.norvira.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  public ResetPwdActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's own fields are cleared.
   */
  public View viewFlBack;

  public View viewBtnFinish;

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the error message names the field
    // and method.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    viewFlBack = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a rapid double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.etPwd = null;
    target.btnFinish = null;

    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
