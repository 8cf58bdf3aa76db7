/*
 * Shows a web page in a WebFragment next to a GSY video player whose title and back button are
 * hidden. onCreate binds the views, then initView places the fragment, carrying the "url" extra,
 * in the container, and setupPlayer prepares the player and a disabled orientation helper. The
 * player follows the activity's pause and resume. onDestroy releases all players and cancels
 * requests tagged with the activity.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvira.app.R;
import com.norvira.app.ui.fragment.WebFragment;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.fragment.app.FragmentTransaction;

import g.q.a.f.a.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VideoWebActivity extends BaseActivity {

    @BindView(R.id.web_video_player)
    public StandardGSYVideoPlayer detailPlayer;
    @BindView(R.id.fl_video_web_container)
    public FrameLayout flContainer;

    public OrientationUtils orientationUtils;
    public WebFragment webFragment;

    /**
     * Init view
     */
    public final void initView() {
        initWindow();
        Intent intent = getIntent();
        // A missing extra is passed on as null in the fragment's arguments.
        String url = intent.getStringExtra("url");
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so the container holds only this
        // WebFragment afterwards.
        transaction.replace(R.id.fl_video_web_container, webFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web);
        ButterKnife.bind(this);
        initView();
        setupPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        // Detaching the callback first keeps player events from reaching it while the activity
        // closes.
        detailPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    public final void setupPlayer() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);

        // Created here only to be disabled; onDestroy releases its listener when it exists.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
    }

}
