/*
 * Sets the crop layout as the screen's content, then looks up its crop view and asks it for its
 * image view.
 */
package com.norvira.app.ui.activity;

import android.os.Bundle;

import com.norvira.app.R;
import com.yalantis.ucrop.view.UCropView;

import g.q.a.f.a.BaseActivity;

public class CropActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        UCropView cropView = findViewById(R.id.crop_view);
        cropView.getCropImageView();
    }
}
