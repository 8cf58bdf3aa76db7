/*
 * Connects WebActivity's fields to layout views and routes taps on fl_back to onViewClicked, which
 * performs a back press. unbind reverses this so the views no longer reference the activity.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class WebActivity_ViewBinding implements Unbinder {
    public WebActivity target;

    public View flBackView;

    /**
     * findRequiredView throws when fl_back is missing from the layout. DebouncingClickListener
     * drops a tap that follows another too closely, so a double tap gives one back press.
     */
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        flBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_web_root, "field 'llRoot'", LinearLayout.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'flTitle'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind fails fast instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBack = null;
        target.tvTitle = null;
        target.llRoot = null;
        target.flTitle = null;

        // The listener is removed as well, since it captures target.
        flBackView.setOnClickListener(null);
        flBackView = null;
    }
}
