/*
 * A Butterknife binder fills the fragment's six view fields from the inflated layout and wires the
 * visibility toggle and the login button to its onViewClicked. The two click targets are kept in
 * fields of their own so that unbind can detach their listeners after clearing the fragment's
 * references; unbind can run only once.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvira.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PwdLoginFragment_ViewBinding implements Unbinder {
  public PwdLoginFragment target;

  public View flSetVisView;

  public View btnLoginView;

  public PwdLoginFragment_ViewBinding(final PwdLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ivPwdVis = Utils.findRequiredViewAsType(source, R.id.iv_pwd_vis, "field 'ivPwdVis'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_set_vis, "field 'flSetVis' and method 'onViewClicked'");
    target.flSetVis = Utils.castView(view, R.id.fl_set_vis, "field 'flSetVis'", FrameLayout.class);
    flSetVisView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so rapid repeated taps
    // do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PwdLoginFragment target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etPwd = null;
    target.ivPwdVis = null;
    target.flSetVis = null;
    target.tvLoginError = null;
    target.btnLogin = null;

    // Listeners are removed so the views no longer call back into the released fragment.
    flSetVisView.setOnClickListener(null);
    flSetVisView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
