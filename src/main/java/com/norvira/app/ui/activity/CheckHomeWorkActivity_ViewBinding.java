/*
 * Connects CheckHomeWorkActivity to its layout. The constructor looks up each view by id in the
 * source view, casts it and stores it in the matching public field of the activity. Five of those
 * views get click listeners that forward to the activity's onViewClicked, and this object keeps a
 * reference to each of them. unbind clears the activity's view fields, removes those listeners and
 * drops the references, and it can succeed only once.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class CheckHomeWorkActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which marks the bindings as
     * cleared.
     */
    public CheckHomeWorkActivity target;

    /**
     * The five click-listener views are kept so that unbind can detach their listeners after the
     * activity's fields have been cleared.
     */
    public View viewTitleRight2;

    public View viewExample;

    public View viewHasRecent;

    public View viewBack;

    public View viewUploadHomework;

    /**
     * Each findRequiredView call throws if the id is missing from source, and the description
     * string names the field or method for that error. The upload and back views are looked up
     * only for their listeners, so the activity gets no fields for them.
     */
    public CheckHomeWorkActivity_ViewBinding(final CheckHomeWorkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the view and casts it in one step, for views that need
        // no listener.
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_check_top, "field 'llTop'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        // Views that need both a field and a listener are looked up once, cast into the field, and
        // kept as the local view so the listener can be attached.
        view = Utils.findRequiredView(source, R.id.tv_title_right2, "field 'tvTitleRight2' and method 'onViewClicked'");
        target.tvTitleRight2 = Utils.castView(view, R.id.tv_title_right2, "field 'tvTitleRight2'", TextView.class);
        viewTitleRight2 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, then passes the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_check_top_bg, "field 'ivTopBg'", ImageView.class);
        target.ivBottomBg = Utils.findRequiredViewAsType(source, R.id.iv_check_bottom_bg, "field 'ivBottomBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_check_example, "field 'ivExample' and method 'onViewClicked'");
        target.ivExample = Utils.castView(view, R.id.iv_check_example, "field 'ivExample'", ImageView.class);
        viewExample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_check_bottom, "field 'flBottom'", FrameLayout.class);
        target.llRecent = Utils.findRequiredViewAsType(source, R.id.ll_check_recent, "field 'llRecent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_check_has_recent, "field 'llHasRecent' and method 'onViewClicked'");
        target.llHasRecent = Utils.castView(view, R.id.ll_check_has_recent, "field 'llHasRecent'", LinearLayout.class);
        viewHasRecent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llNoRecent = Utils.findRequiredViewAsType(source, R.id.ll_check_no_recent, "field 'llNoRecent'", LinearLayout.class);
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'flTitle'", FrameLayout.class);
        target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_check_root, "field 'mRootView'", FrameLayout.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvPaperName = Utils.findRequiredViewAsType(source, R.id.tv_paper_name, "field 'tvPaperName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_upload_homework, "method 'onViewClicked'");
        viewUploadHomework = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the target reference first, so a second call fails on the null check instead of
     * clearing again.
     */
    @Override
    public void unbind() {
        CheckHomeWorkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from using views that belong to a torn-down
        // layout.
        target.llTop = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.tvTitleRight2 = null;
        target.ivTopBg = null;
        target.ivBottomBg = null;
        target.ivExample = null;
        target.flBottom = null;
        target.llRecent = null;
        target.llHasRecent = null;
        target.llNoRecent = null;
        target.flTitle = null;
        target.flTop = null;
        target.mRootView = null;
        target.tvBookName = null;
        target.tvPaperName = null;

        // Detaching each listener breaks the link from the view to the activity before the
        // reference is dropped.
        viewTitleRight2.setOnClickListener(null);
        viewTitleRight2 = null;
        viewExample.setOnClickListener(null);
        viewExample = null;
        viewHasRecent.setOnClickListener(null);
        viewHasRecent = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUploadHomework.setOnClickListener(null);
        viewUploadHomework = null;
    }
}
