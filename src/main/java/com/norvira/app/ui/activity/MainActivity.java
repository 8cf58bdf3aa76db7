/*
 * The main screen: a CustomTabView over five tabs (home, study, the lesson and mall pages, user).
 * Each tab's fragment is added the first time it is chosen and is then shown and hidden, so the
 * fragments get onHiddenChanged. The extra "tab" (from Splash and push messages, the text after
 * "/tab/") and the String "lesson" posted by QrCodeActivity choose a tab. The study tab shows the
 * first activity banner (StudyTopImgBean, from the activity list) as its top banner when one has
 * come by the time the tab is first chosen; without one it has its plain header.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvira.app.R;
import com.norvira.app.bean.StudyTopImgBean;
import com.norvira.app.event.UpgradeEvent;
import com.norvira.app.ui.fragment.HomeFragment;
import com.norvira.app.ui.fragment.StudyFragment;
import com.norvira.app.ui.fragment.UserFragment;
import com.norvira.app.ui.fragment.WebFragment;
import com.norvira.app.ui.views.CustomTabView;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;

import g.q.a.f.a.BaseActivity;
import g.q.a.g.UpdateManager;
import g.q.a.g.UrlUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements CustomTabView.OnTabCheckListener {

    /**
     * Tab names as the "tab" extra gives them, in tab order.
     */
    public static final String[] TABS = {"home", "study", "lesson", "mall", "user"};

    public CustomTabView tabView;
    public Fragment[] fragments = new Fragment[TABS.length];
    public Fragment current;
    public UpdateManager updateManager;
    public String studyImg = "";
    public String studyUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LaunchState.mainRunning = true;
        tabView = findViewById(R.id.tab_main);
        String[] texts = {"首页", "学习", "课程", "商城", "我的"};
        int[] icons = {R.drawable.tab_home, R.drawable.tab_study, R.drawable.tab_lesson, R.drawable.tab_mall, R.drawable.tab_user};
        for (int i = 0; i < TABS.length; i++) {
            tabView.addTab(new CustomTabView.TabItem().setText(texts[i]).setIconRes(icons[i])
                    .setTextColor(ContextCompat.getColor(this, R.color.main_tab_text))
                    .setSelectedColor(ContextCompat.getColor(this, R.color.main_tab_selected)));
        }
        tabView.setOnTabCheckListener(this);
        selectTab(getIntent());
        loadStudyTop();
        updateManager = new UpdateManager(this);
        updateManager.check();
    }

    public final void loadStudyTop() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/activityPrize/list/activity")).build().execute(new ApiCallback() {
            @Override
            public void onSuccess(String response, int id) {
                StudyTopImgBean bean = parseJson(response, StudyTopImgBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    studyImg = bean.getData().get(0).getMxAmImage();
                    studyUrl = bean.getData().get(0).getMxAmUrl();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressChanged(UpgradeEvent event) {
        updateManager.updateProgress(event.progress);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LaunchState.mainRunning = false;
    }

    /**
     * An unknown or missing "tab" opens the home tab.
     */
    public final void selectTab(Intent intent) {
        tabView.setCurrentItem(Arrays.asList(TABS).indexOf(intent.getStringExtra("tab")));
    }

    /** A lost login (the ResultBean that parseJson posts) on any screen while Main runs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestError(com.norvira.app.bean.ResultBean bean) {
        SplashActivity.onRequestError(this, bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanLesson(String event) {
        if ("lesson".equals(event)) tabView.setCurrentItem(2);
    }

    @Override
    public void onTabChecked(View v, int position) {
        Fragment fragment = fragments[position];
        if (fragment != null && fragment == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) ft.hide(current);
        if (fragment == null) {
            fragment = fragments[position] = createTab(position);
            ft.add(R.id.fl_main_content, fragment);
        } else {
            ft.show(fragment);
        }
        ft.commit();
        current = fragment;
    }

    public final Fragment createTab(int position) {
        if (position == 0) return new HomeFragment();
        if (position == 4) return new UserFragment();
        Fragment fragment;
        Bundle bundle = new Bundle();
        if (position == 1) {
            fragment = new StudyFragment();
            bundle.putString("img", studyImg);
            bundle.putString("url", studyUrl);
        } else {
            fragment = new WebFragment();
            bundle.putString("url", UrlUtils.getWebUrl(position == 2 ? "/melon/pages/home/lesson" : "/mall/index"));
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
