/*
 * Shows a document page inside a WebFragment under a custom title bar. initView sets the title
 * from the "title" extra and adds a fragment carrying the "url" extra into ll_web_root. A later
 * intent delivered to the same instance reloads through that fragment. Two EventBus handlers, run
 * on the main thread, let other code hide the title bar or replace its text.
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
import com.norvira.app.event.OnReceivedTitleEvent;
import com.norvira.app.event.ShowHideTitleEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.fragment.WebFragment;

import g.q.a.f.a.BaseActivity;
import g.q.a.g.LogUtils;
import g.q.a.g.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用webView预览pdf
 */
public class PdfPreviewActivity extends BaseActivity {
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fl_title_bar)
    public FrameLayout flTitle;
    @BindView(R.id.ll_web_root)
    public LinearLayout llRoot;

    public String url;
    public WebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        initView();
    }

    public final void initView() {
        StatusBarUtils.setColor(this, R.color.white, "");
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        LogUtils.log("链接：" + url);
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        // commit() is asynchronous, so the fragment's view is created after this returns.
        // webFragment itself is set synchronously, and onNewIntent relies on that.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_web_root, webFragment).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUrl = intent.getStringExtra("url");
        // A null or empty url keeps the current page. Otherwise the page reloads with the app
        // token appended, so doc.pdf becomes doc.pdf?token= followed by MxApplication.token.
        if (!TextUtils.isEmpty(newUrl)) {
            url = newUrl;
            webFragment.loadPage(url + "?token=" + MxApplication.token);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHideTitle(ShowHideTitleEvent event) {
        // GONE, unlike INVISIBLE, also gives up the bar's layout space.
        flTitle.setVisibility(event.showHide ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitle(OnReceivedTitleEvent event) {
        tvTitle.setText(event.title);
    }

    @OnClick({R.id.fl_back, R.id.btn_download_test_paper})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }

}
