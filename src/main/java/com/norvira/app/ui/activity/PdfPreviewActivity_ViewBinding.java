/*
 * Binds PdfPreviewActivity's four view fields from the layout and routes clicks on the back frame
 * and the download button to the activity's onViewClicked(View), each through a debouncing
 * listener. Both clickable views are held here so that unbind can detach their listeners after
 * nulling the fields. A second unbind throws.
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

public class PdfPreviewActivity_ViewBinding implements Unbinder {
  public PdfPreviewActivity target;

  public View viewBack;

  public View viewDownloadTestPaper;

  public PdfPreviewActivity_ViewBinding(final PdfPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_web_root, "field 'llRoot'", LinearLayout.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'flTitle'", FrameLayout.class);
    // The download button has no field on the activity, so it is looked up only as a plain View
    // for its listener.
    view = Utils.findRequiredView(source, R.id.btn_download_test_paper, "method 'onViewClicked'");
    viewDownloadTestPaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PdfPreviewActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.tvTitle = null;
    target.llRoot = null;
    target.flTitle = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDownloadTestPaper.setOnClickListener(null);
    viewDownloadTestPaper = null;
  }
}
