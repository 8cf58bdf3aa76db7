package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Replacement for the wheel picker library (com.wx.wheelview), which the registry does not serve:
 * a ListView showing wheelSize rows of 45dp; the row in the middle is the current one (in the
 * selected text colour). Scrolling settles on a row; tapping a row makes it the current one.
 */
public class WheelView<T> extends ListView {
    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    private final int mItemHeight;
    private int mWheelSize;
    private int mCurrentPosition;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter<T> mAdapter;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (45 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setWheelSize(3);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) setSelectionFromTop(mCurrentPosition, 0);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                int middle = getHeight() / 2;
                int best = Integer.MAX_VALUE;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
                    if (distance < best) {
                        best = distance;
                        mCurrentPosition = first + i;
                    }
                }
                refreshColors();
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            mCurrentPosition = position;
            setSelectionFromTop(position, 0);
            refreshColors();
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        mCurrentPosition = 0;
        mAdapter.setData(list);
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        int padding = mItemHeight * (wheelSize / 2);
        setPadding(0, padding, 0, padding);
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refreshColors();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    private void refreshColors() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(getFirstVisiblePosition() + i == mCurrentPosition
                        ? mStyle.selectedTextColor : mStyle.textColor);
            }
        }
    }
}
