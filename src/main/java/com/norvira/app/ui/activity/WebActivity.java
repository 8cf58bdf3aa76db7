/*
 * Shows one web page inside a WebFragment, configured from the launching Intent's "url",
 * "showHeaderBar" and "showTitle" extras. onCreate binds the views before initView builds the
 * fragment. Later intents reload that same fragment, back presses go through the fragment first,
 * and ShowHideTitleEvent posts toggle the title bar.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.event.ShowHideTitleEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.fragment.WebFragment;

import androidx.fragment.app.FragmentTransaction;

import g.q.a.f.a.BaseActivity;
import app.common.core.util.ActivityUtils;
import g.q.a.g.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity {
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_web_root)
    public LinearLayout llRoot;
    @BindView(R.id.fl_title_bar)
    public FrameLayout flTitle;

    public WebFragment webFragment;
    public String url;


    public final void initView() {
        boolean showHeaderBar = getIntent().getBooleanExtra("showHeaderBar", false);
        // Top padding equal to the status bar height keeps the title content below the status bar
        // whenever the bar is visible.
        flTitle.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (showHeaderBar)
            flTitle.setVisibility(View.VISIBLE);
        else flTitle.setVisibility(View.GONE);

        initWindow();

        url = getIntent().getStringExtra("url");

        // "showTitle" overrides "showHeaderBar": with showHeaderBar false and showTitle true, the
        // bar still ends up visible with a fixed title.
        if (getIntent().getBooleanExtra("showTitle", false)) {
            flTitle.setVisibility(View.VISIBLE);
            setTitleText("晨曦学苑");
        }
        webFragment = new WebFragment();
        // The url travels in the arguments Bundle so the fragment reads it itself; a missing extra
        // passes null.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_web_container, webFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when handleBackAction returns 2 here; when
        // LaunchState.getMode() is 1, MainActivity is started before finishing.
        if (2 == webFragment.handleBackAction()) {
          if (LaunchState.getMode()==1) {
              startActivity(new Intent(this, MainActivity.class));
          }
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come before initView, which reads flTitle and tvTitle.
        ButterKnife.bind(this);
        initView();
        ActivityUtils.init(this);

    }


    public void startWorkerThread() {
        new Thread(new BaseActivity.BackgroundTask()).start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUrl = intent.getStringExtra("url");
        // A missing or empty "url" leaves the current page as it is; otherwise the existing
        // fragment created in initView loads the new address.
        if (!TextUtils.isEmpty(newUrl)) {
            url = newUrl;
            webFragment.loadPage(newUrl);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This static field is set to this page's container each time its window regains focus.
        if (hasFocus) MxApplication.view = findViewById(R.id.fl_web_container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHideTitle(ShowHideTitleEvent showHideTitleEvent) {
        flTitle.setVisibility(showHideTitleEvent.showHide ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked() {
        onBackPressed();

    }
}
