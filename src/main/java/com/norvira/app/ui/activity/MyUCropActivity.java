/*
 * Extends the uCrop crop screen. After the base onCreate has built its layout, the first child of
 * ucrop_photobox is hidden. A hint bar inflated from layout_hint_top_work is then added to
 * controls_wrapper, and its tv_crop_finish view calls the base class's cropAndSaveImage.
 */
package com.norvira.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.norvira.app.R;
import com.yalantis.ucrop.UCropActivity;

public class MyUCropActivity extends UCropActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.layout_hint_top_work, null, false);
        //设置参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These lookups work only after super.onCreate, because the base layout is set there.
        RelativeLayout root = findViewById(R.id.ucrop_photobox);
        //获取根视图的第一个子view并隐藏
        Toolbar toolbar = (Toolbar) root.getChildAt(0);
        toolbar.setVisibility(View.GONE);
        //然后把要添加的view添加到controls_wrapper中
        FrameLayout flControlsWrapper = findViewById(R.id.controls_wrapper);
        flControlsWrapper.setVisibility(View.VISIBLE);
        flControlsWrapper.addView(contentView, params);
        // 工具栏（含裁剪键）已隐藏，由提示栏的“完成”确认裁剪
        contentView.findViewById(R.id.tv_crop_finish).setOnClickListener(v -> cropAndSaveImage());

    }

}
