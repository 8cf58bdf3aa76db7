/*
 * Binds ConfigFragment's spinner, EditText, current-host label and save button to layout views,
 * and forwards save taps to onViewClicked. unbind clears all of it again.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class ConfigFragment_ViewBinding implements Unbinder {
    public ConfigFragment target;

    public View tvSaveView;

    public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
        this.target = target;

        View view;
        // The tapped view is passed on, which lets onViewClicked check its id against
        // tv_save_config. DebouncingOnClickListener drops a tap that follows another too closely,
        // avoiding a double save.
        view = Utils.findRequiredView(source, R.id.tv_save_config, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save_config, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCurrentTitle = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvCurrentTitle'", TextView.class);
        target.spinnertext = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinnertext'", Spinner.class);
        // et_test_host is the box that onViewClicked reads the custom page host from.
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_test_host, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        ConfigFragment target = this.target;
        // A repeated unbind throws rather than nulling fields of a target that is already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSave = null;
        target.tvCurrentTitle = null;
        target.spinnertext = null;
        target.editText = null;

        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
