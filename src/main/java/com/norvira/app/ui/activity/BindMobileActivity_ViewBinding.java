/*
 * Wires BindMobileActivity to its layout. The constructor looks up each required view by id in the
 * given source view, casts it to the type of its field and stores it on the activity. It routes
 * clicks on the back, get-code, bind and tvProbem views to onViewClicked through debouncing
 * listeners. unbind reverses all of this, nulling the activity's fields and detaching the
 * listeners, and may be called only once.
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

public class BindMobileActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it also serves as the flag that detects a second
     * unbind.
     */
    private BindMobileActivity target;
    /**
     * Clickable views are kept here as well, so unbind can still remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View flBackView;
    private View tvGetCodeView;
    private View btnBindView;
    private View tvProbemView;

    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;
        View view;
        // The description string names the field and the method for the failure raised when source
        // has no view with this id.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        flBackView = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
        target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
        btnBindView = view;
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
        BindMobileActivity target = this.target;
        // A second call fails here because target is nulled just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flBack = null;
        target.etMobile = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.tvLoginError = null;
        target.btnBind = null;
        target.tvProbem = null;
        // Listeners are detached before the references are dropped, because each one holds the
        // activity and would otherwise keep it reachable from the view.
        flBackView.setOnClickListener(null);
        flBackView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
        tvProbemView.setOnClickListener(null);
        tvProbemView = null;
    }
}
