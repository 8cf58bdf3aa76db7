/*
 * A ScrollView that forwards every change of its vertical scroll offset to an optional listener,
 * after the superclass has handled the change.
 */
package com.norvira.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MxScrollView extends ScrollView {

    public OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MxScrollView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // default style 0.
        this(context, null);
    }

    public MxScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new top offset t is reported; the horizontal offset and the old values are
            // dropped.
            scrollListener.onScrolled(t);
        }
    }
}
