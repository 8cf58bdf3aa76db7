/*
 * Connects ValidCodeLoginFragment's five view fields to the login layout. Taps on the get-code and
 * login views go to the fragment's onViewClicked, which dispatches on the view id. The two
 * clickable views are also kept here so unbind can remove their listeners after the fragment's own
 * fields have been nulled. unbind works once and throws on a second call.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class ValidCodeLoginFragment_ViewBinding implements Unbinder {
    public ValidCodeLoginFragment target;

    public View viewGetCode;

    public View viewLogin;

    public ValidCodeLoginFragment_ViewBinding(final ValidCodeLoginFragment target, View source) {
        this.target = target;

        View view;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // Every lookup is required: an absent id or a view of another class throws
        // IllegalStateException during construction, naming the field.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLoginError = Utils.findRequiredViewAsType(source, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ValidCodeLoginFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMobile = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.tvLoginError = null;
        target.btnLogin = null;

        // Uses the saved views because target.tvGetCode and target.btnLogin were already set to
        // null above.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}
