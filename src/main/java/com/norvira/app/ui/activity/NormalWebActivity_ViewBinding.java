/*
 * Binds NormalWebActivity's back frame, title text and WebView from the layout, and wires a
 * debounced click on the back frame to the activity's no-argument onViewClicked. The binder keeps
 * its own reference to that clickable view so that unbind can remove the listener after nulling
 * the three activity fields. A second unbind throws.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class NormalWebActivity_ViewBinding implements Unbinder {
  public NormalWebActivity target;

  public View viewBack;

  public NormalWebActivity_ViewBinding(final NormalWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed because this is the only view routed to the handler.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_normal, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    NormalWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.tvTitle = null;
    target.webView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
