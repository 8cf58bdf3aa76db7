/*
 * A NestedScrollView that records where a touch gesture goes down and up, then logs which way it
 * moved. Only the needScroll flag decides whether touches are intercepted from children. On
 * ACTION_UP it compares the horizontal and vertical distances and logs a direction along the
 * larger one, but only when that displacement exceeds 8 px.
 */
package com.norvira.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import g.q.a.g.LogUtils;

public class JudgeNestedScrollView extends NestedScrollView {

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float downX;
    public float downY;
    public float upX;
    public float upY;
    /**
     * Defaults to false, so children receive the whole gesture until setNeedScroll(true) is
     * called.
     */
    public boolean needScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                ev.getY();
                LogUtils.log("hpy"," y:" + ev.getY() + "  /  ry:" + ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                upX = x;
                upY = y;
                LogUtils.log("hpy","x1=" + downX + "; x2="+upX+"; y1="+downY+"; y2="+upY);
                // A down point at exactly 0 on either axis counts as no recorded down, and the
                // direction check is skipped.
                if (downX != 0 && downY != 0) {
                    // Example: down (100, 300) and up (40, 310) give |dx| 60 > |dy| 10, and downX
                    // - upX = 60 > 8, so the message for a leftward movement is logged.
                    if (Math.abs(downX - upX) > Math.abs(downY - upY)) {
                        if (downX - upX > 8) {
                            LogUtils.log("hpy","向右往左滑动");
                        }
                        if (upX - downX > 8) {
                            LogUtils.log("hpy","向左往右滑动");
                        }
                    } else {
                        if (downY - upY > 8) {
                            LogUtils.log("hpy","向下往上滑动");
                        }
                        if (upY - downY > 8) {
                            LogUtils.log("hpy","向上往下滑动");
                        }
                    }
                }
                break;
        }

        // The gesture itself does not affect the result; only needScroll determines interception.
        return needScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only logs the new vertical offset against the view's heights; the superclass has already
        // handled the scroll.
        LogUtils.log("hp","nestedScrollView滑动参值 scrollY=" + t + "/" + getMeasuredHeight() + "/" + getHeight());
        getHeight();
    }
}
