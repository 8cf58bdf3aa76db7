package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Part of the wheel picker replacement (see com.wx.wheelview.widget.WheelView): text rows. */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
