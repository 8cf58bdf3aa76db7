/*
 * A RelativeLayout whose height can be forced to a fixed multiple of the width it is given. The
 * multiple comes from the ratio XML attribute or from setRatio; at 0 the layout measures normally.
 */
package com.norvira.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvira.app.R;

/**
 * 父辈RelativeLayout，按照一定比例缩放
 */
public class RatioRelativeLayout extends RelativeLayout {

    public float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.RatioRelativeLayout);
        // Only this constructor reads the attribute, defaulting to 0; the other constructors leave
        // ratio at 0 until setRatio is called.
        ratio = a.getFloat(R.styleable.RatioRelativeLayout_ratio, 0);
        a.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * 设置比例
     * @param ratio 高除以宽的比例
     */
    public void setRatio(float ratio){
        // Takes effect on the next measure pass; nothing here requests a new layout.
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);//获取宽的尺寸
        if (ratio !=0){
            // Example: a width of 1080 px with ratio 0.5625 gives an exact height of 607 px,
            // because the int cast truncates 607.5.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width*ratio), View.MeasureSpec.EXACTLY);//获取高的规格尺寸
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
