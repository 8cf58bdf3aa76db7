/*
 * Plays one video full screen. initVideo parses a JSON string from the "data" extra for its url
 * and title, selects the IJK backend with one seek option, and starts the player. Lifecycle
 * callbacks forward pause and resume to the player, and focus changes re-apply immersive flags.
 * onCreate and onDestroy write three static MxApplication flags with opposite values. onDestroy
 * also releases all GSY videos and starts BaseActivity.BackgroundTask on a new thread.
 */
package com.norvira.app.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvira.app.R;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.views.MxVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class NormalVideoActivity extends BaseActivity {

    @BindView(R.id.mx_video_player)
    public MxVideoPlayer videoPlayer;
    @BindView(R.id.fl_video_root)
    public FrameLayout flRoot;
    /**
     * Assigned only inside initVideo, which is why onDestroy checks it for null.
     */
    public OrientationUtils orientationUtils;

    /**
     * Without this, a late player event could still call showTip on an activity that is
     * finishing.
     */
    @Override
    public void onBackPressed() {
        //先移除播放回调再返回
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        initVideo();
        // Between onCreate and onDestroy, isInit is true while enabled and isReady are false;
        // onDestroy writes the reverse.
        MxApplication.isInit = true;
        MxApplication.enabled = false;
        MxApplication.isReady = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player held by the shared GSYVideoManager so it does not outlive this screen.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        MxApplication.isInit = false;
        MxApplication.enabled = true;
        MxApplication.isReady = true;
        // Started on a new, unnamed thread each time this screen is destroyed, and nothing waits
        // for it.
        new Thread(new BaseActivity.BackgroundTask()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the player in step with the activity stops playback while the
        // screen is in the background.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //播放器从暂停中恢复
        videoPlayer.onVideoResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on each focus gain because the system clears the hide-navigation and
        // fullscreen flags once the bars are revealed. IMMERSIVE_STICKY, added in API 19, lets a
        // swipe show the bars only briefly.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   //隐藏导航
                            | View.SYSTEM_UI_FLAG_FULLSCREEN  //全屏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //初始化播放视频
    public final void initVideo() {
        // Chosen before setUp and startPlayLogic so that the player they create uses the IJK
        // backend.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        //开启精准seek
        VideoOptionModel videoOptionModel = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
        String json = getIntent().getStringExtra("data");
        String url = JsonUtils.getString(json, "url");
        String title = JsonUtils.getString(json, "title");
        // The boolean asks the library to cache the stream while it plays.
        videoPlayer.setUp(url, true, title);
        //外部辅助的旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // resolveByClick applies the library's one-off orientation change. The two calls after it
        // stop the sensor and the system rotation setting from turning the screen later.
        orientationUtils.resolveByClick();
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(false);

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();

        videoPlayer.setBottomProgressBarDrawable(null);
        // The controls hide after 5 * 1000 = 5000 ms without interaction.
        videoPlayer.setDismissControlTime(5 * 1000);

        // 关闭
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the on-screen back button detaches the callback
                // just as the hardware key does.
                onBackPressed();
            }
        });
        // Set on the manager class, so the silent level applies beyond this activity.
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // Installed before the final startPlayLogic so that an error on that start is reported.
        setPlayCallback();

        //播放视频
        videoPlayer.startPlayLogic();
    }

    /**
     * Only onPlayError has a body: it logs a playback-error message and shows a "busy" hint with duration
     * argument 2000. Every other callback is left empty.
     */
    public final void setPlayCallback() {
        VideoAllCallBack callBack = new VideoAllCallBack() {
            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.log("播放错误");
                NormalVideoActivity.this.showTip("busy", "播放失败，请稍后重试", 2000);
            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        };
        //设置播放过程中的回调
        videoPlayer.setVideoAllCallBack(callBack);
    }

}
