/*
 * Fills WebFragment's two BridgeWebView fields and their surrounding layout containers from the
 * inflated view. The refresh button is wired to the fragment's no-argument onViewClicked. unbind
 * clears the seven fields and the refresh listener, and throws if it is called a second time.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.norvira.app.R;

public class WebFragment_ViewBinding implements Unbinder {
    public WebFragment target;

    public View viewRefresh;

    public WebFragment_ViewBinding(final WebFragment target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_study, "field 'webView'", BridgeWebView.class);
        target.webView2 = Utils.findRequiredViewAsType(source, R.id.web_study2, "field 'webView2'", BridgeWebView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'flRoot'", FrameLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'llError'", LinearLayout.class);
        target.fl_webview = Utils.findRequiredViewAsType(source, R.id.fl_webview_container, "field 'fl_webview'", FrameLayout.class);
        target.fl_webview2 = Utils.findRequiredViewAsType(source, R.id.fl_webview_container2, "field 'fl_webview2'", FrameLayout.class);
        target.fl_ful_video = Utils.findRequiredViewAsType(source, R.id.fl_ful_video, "field 'fl_ful_video'", FrameLayout.class);
        // The refresh button has no fragment field. viewRefresh is the only reference to it, and
        // unbind needs that reference to detach the listener.
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onViewClicked'");
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so the fragment cannot tell from the call which
                // view was tapped; only this button is wired to it here.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.webView2 = null;
        target.flRoot = null;
        target.llError = null;
        target.fl_webview = null;
        target.fl_webview2 = null;
        target.fl_ful_video = null;

        // Done after the fields are cleared, through the saved reference, since no fragment field
        // points at this button.
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }
}
