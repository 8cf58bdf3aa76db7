/*
 * Plays one course video described by a JSON extra and stops playback at a trial point until a
 * full source is unlocked. onCreate binds the views, then initPlayer parses the data, picks the
 * source through getPlayUrl and starts the player, while loadVisitCount fetches how many free
 * videos remain. Progress ticks post the watched percentage through saveProgress. While fromVsc is
 * false they also stop playback at seekOnStart and show the overlay from showVipDialog. From that
 * overlay the user can leave, open the VIP page, or use a free view through updateCourseCount,
 * whose reply playVscResult turns into a new source.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.OnPlayVideoData;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.bean.VisitCountBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.views.MxVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.mx_video_player)
    public MxVideoPlayer videoPlayer;
    @BindView(R.id.fl_video_root)
    public FrameLayout flRoot;
    @BindView(R.id.tv_play_error)
    public TextView tvPlayError;
    @BindView(R.id.iv_error_back)
    public ImageView ivErrorBack;

    /**
     * Created only after valid data is parsed, and stays null when initPlayer returns early, which
     * is why onDestroy checks it.
     */
    public OrientationUtils orientationUtils;

    /**
     * Parsed from the "data" extra; it is null when parsing fails, and then most of the player
     * setup is skipped.
     */
    public OnPlayVideoData videoData;

    /**
     * The last percentage handed to saveProgress. It suppresses repeat posts of the same value and
     * is sent with the back and close tracking events.
     */
    public int lastProgress;
    /**
     * Trial limit in milliseconds (30000 = 30 s). Locked playback is pulled back to this point,
     * and unlocked playback from playVscResult resumes from it.
     */
    public int seekOnStart = 30000;
    public int freeViewCount;
    /**
     * True once a full source is known, either from getPlayUrl or after playVscResult decrypts
     * one; while it is false the trial limit applies.
     */
    public boolean fromVsc = false;
    /**
     * Set after the 100 percent save succeeds; from then on saveProgress does nothing.
     */
    public boolean completed = false;
    /**
     * Guards showVipDialog so that progress ticks, which keep arriving, don't stack several
     * overlays.
     */
    public boolean vipDialogShown = false;

    /**
     * 获取播放源
     *
     * @return String
     */
    public final String getPlayUrl() {
        // A non-empty main URL marks the video as unlocked. If it does not start with "http" and
        // contains a comma, its first two comma-separated parts go to UrlUtils.decrypt; when that
        // throws, the raw string is returned unchanged.
        String source = videoData.getVscMediaUrl();
        if (!TextUtils.isEmpty(source)) {
            fromVsc = true;
            if (!source.startsWith("http") & source.contains(",")) {
                String[] array = source.split(",");
                try {
                    source = UrlUtils.decrypt(array[0], array[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without the main URL the temporary URL is used and fromVsc stays false, so the trial
            // stop in onProgress applies.
            source = videoData.getVscTemporarilyMediaUrl();
        }

        return source;
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        String json = getIntent().getStringExtra("data");
        LogUtils.debug(json);
        videoData = JsonUtils.fromJson(json, OnPlayVideoData.class);
        // setData receives the parsed value before the null check, so the player is handed null
        // when parsing fails.
        videoPlayer.setData(videoData);
        // On null data only the error text and back icon are shown; orientation handling, the
        // progress listener and the callbacks are never set up.
        if (videoData == null) {
            tvPlayError.setVisibility(View.VISIBLE);
            ivErrorBack.setVisibility(View.VISIBLE);
            return;
        }

        //使用Ijk播放内核
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        // A single option model with "enable-accurate-seek" is set on the shared GSYVideoManager
        // before setUp, so it is in place when this source is prepared.
        VideoOptionModel option = new VideoOptionModel(4, "enable-accurate-seek", 1);

        List<VideoOptionModel> options = new ArrayList<>();
        options.add(option);
        GSYVideoManager.instance().setOptionModelList(options);

        String source = getPlayUrl();
        LogUtils.debug(source);
        videoPlayer.setUp(source, true, videoData.getVscName());

        //初始化旋转方法
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.resolveByClick();
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(false);

        //设置点击滑动全屏
        videoPlayer.setIsTouchWiget(true);

        //设置进度条drawable
        videoPlayer.setBottomProgressBarDrawable(null);
        videoPlayer.setDismissControlTime(5000);

        //返回按钮监听
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                // time is in whole seconds: a currentPosition of 6500 gives 6, and 6 % 3 == 0
                // triggers a save below, while 7000 gives 7 and does not.
                long time = currentPosition / 1000;
                LogUtils.debug(currentPosition + "    duration=" + duration + "    progress=" + progress);

                // Clamps progress so that at most 100 reaches saveProgress.
                if (progress > 100) {
                    progress = 100;
                }

                // 未解锁时只能试看到 seekOnStart 毫秒
                if (!fromVsc && currentPosition >= seekOnStart) {
                    videoPlayer.seekTo(seekOnStart);
                    videoPlayer.onVideoPause();
                    showVipDialog();
                    vipDialogShown = true;
                }

                //每隔3秒保存
                if (time % 3 == 0 || progress == 100) {
                    saveProgress(progress);
                }
            }
        });

        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // Callbacks are bound before startPlayLogic so that onPrepared and onPlayError for this
        // first source reach them.
        bindPlayerCallbacks();
        videoPlayer.startPlayLogic();
    }

    /**
     * 获取剩余免费观看次数
     */
    public final void loadVisitCount() {

        // Stores the number of free videos left in freeViewCount, which showVipDialog reads later.
        // On failure or a non-success code the count stays 0 and the continue link stays hidden;
        // the same happens if the overlay opens before the reply arrives.
        OkHttpUtils
                .get()
                .url(UrlUtils.getApiUrl("/courseCount/getParentCourseCount"))
                .build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {

                LogUtils.debug(response);
                VisitCountBean bean = parseJson(response, VisitCountBean.class, false);
                if (bean != null && isSuccess(bean.getCode())) {
                    freeViewCount = bean.getData().getVideoCount();
                }
            }
        });
    }

    /**
     * 播放结果
     *
     * @param response
     */
    public final void playVscResult(String response) {
        // Expects the data to hold two comma-separated parts for UrlUtils.decrypt. Any exception,
        // for example from fewer than two parts, is printed and leaves the player and fromVsc as
        // they were.
        ResultBean bean = parseJson(response, ResultBean.class, false);
        if (bean != null && isSuccess(bean.getCode())) {
            String data = bean.getData().toString();
            String[] array = data.split(",");
            try {
                data = UrlUtils.decrypt(array[0], array[1]);
                fromVsc = true;
                LogUtils.debug(data);
                videoData.setVscMediaUrl(data);
                videoPlayer.setData(videoData);
                videoPlayer.setUp(data, true, videoData.getVscName());
                // The new source replaces the old one and starts at seekOnStart (30000 ms), where
                // the trial stopped, rather than at zero.
                videoPlayer.setSeekOnStart(seekOnStart);
                videoPlayer.startPlayLogic();
                vipDialogShown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Views must be bound before initPlayer touches videoPlayer and the error views.
        ButterKnife.bind(this);
        initPlayer();
        loadVisitCount();

        // These shared MxApplication flags are set here and set back to the opposite values in
        // onDestroy.
        MxApplication.isInit = true;
        MxApplication.enabled = false;
        MxApplication.isReady = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this one, and then the orientation listener when it
        // exists.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Cancels pending requests tagged with this activity, which includes the progress posts
        // from saveProgress.
        OkHttpUtils.getInstance().cancelTag(this);

        MxApplication.isInit = false;
        MxApplication.enabled = true;
        MxApplication.isReady = true;

        // Runs BackgroundTask on a new plain thread once the flags are restored.
        new Thread(new BackgroundTask()).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies immersive full screen each time focus returns. The version check matches
        // IMMERSIVE_STICKY, which exists from KitKat on.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 保存进度
     *
     * @param progress 进度
     */
    public final void saveProgress(final int progress) {
        if (completed) return;

        // Example: with lastProgress 42, a second call with 42 returns here, while 43 posts and
        // becomes the new lastProgress. lastProgress is updated before the request, so a failed
        // post is not retried for that value.
        if (lastProgress == progress) return;
        lastProgress = progress;

        //保存学习进度
        HashMap<String, String> map = new HashMap<>();
        map.put("mvmId", "" + videoData.getId());
        // Clamped again here because onAutoComplete calls this method directly, outside the clamp
        // in onProgress.
        map.put("process", String.valueOf(progress > 100 ? 100 : progress));
        String jsonString = JsonUtils.toJson(map);
        LogUtils.debug(jsonString);

        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/read/videoCourseProcess/save"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonString)
                .tag(this)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.debug(response);
                        // completed is set only when the 100 percent post succeeds; a failed final
                        // post leaves later saves possible.
                        if (progress == 100) {
                            completed = true;
                        }
                    }
                });
    }

    /**
     * Bound through VideoActivity_ViewBinding to the error back icon.
     */
    @OnClick(R.id.iv_error_back)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Every event gets smallClassId from videoData, so this must only run once videoData is
     * non-null.
     */
    public final void trackEvent(String sceneId, String targetId, String objectId, String objectType, String objectTitle) {
        HashMap<String, String> map = new HashMap<>();
        map.put("smallClassId", "" + videoData.getId());
        TrackUtils.track(sceneId, targetId, objectId, objectType, objectTitle, 0L, map);
    }

    @Override
    public void onBackPressed() {
        // Detaching the callback first means no player event reaches this activity's callback
        // while it closes.
        videoPlayer.setVideoAllCallBack(null);
        if (videoData != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("smallClassId", "" + videoData.getId());
            // Reports the last percentage passed to saveProgress, not the live position.
            map.put("process", "" + lastProgress);
            TrackUtils.track("", "1245", "", "", TrackUtils.SOURCE_BASE, 0L, map);
        }

        super.onBackPressed();
    }

    public final void bindPlayerCallbacks() {
        // Only onComplete, onAutoComplete, onStartPrepared, onPlayError and onPrepared have
        // bodies. The rest are left empty on purpose.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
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
            public void onClickStopFullscreen(String url, Object... objects) {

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
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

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

            @Override
            public void onComplete(String url, Object... objects) {
                LogUtils.debug("onComplete");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.debug("onAutoComplete");
                if (fromVsc) {
                    // saveProgress(100) sets completed once the post succeeds; if lastProgress is
                    // already 100, the call returns at once.
                    saveProgress(100);
                } else {
                    // When a locked source reaches its end, for example one shorter than the trial
                    // limit, the overlay is shown instead.
                    showVipDialog();
                    vipDialogShown = true;
                }
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                LogUtils.debug("onStartPrepared");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtils.debug("播放错误");
                // onPrepared hides these views again, so a later successful source, such as the
                // one from playVscResult, clears the error state.
                tvPlayError.setVisibility(View.VISIBLE);
                ivErrorBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.debug("onPrepared");
                ivErrorBack.setVisibility(View.GONE);
                tvPlayError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示VIP提示
     */
    public final void showVipDialog() {
        if (vipDialogShown) return;
        // The overlay is a plain view added on top of flRoot, not a dialog. Returning true from
        // the touch listener consumes every touch, so nothing reaches the player below.
        View view = View.inflate(this, R.layout.layout_video_open_vip, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView tvShikan = view.findViewById(R.id.tv_shikan);
        // Example: a freeViewCount of 2 shows an underlined continue link naming 2 videos. A count
        // of 0 makes the link INVISIBLE, which keeps its space but leaves no way to use a free
        // view.
        if (freeViewCount > 0) {
            tvShikan.setVisibility(View.VISIBLE);
            tvShikan.setText("继续观看，还可免费看" + freeViewCount + "个视频");
            tvShikan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvShikan.getPaint().setAntiAlias(true);
        } else {
            tvShikan.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same exit event as onBackPressed, then closes without going through
                // it.
                HashMap<String, String> map = new HashMap<>();
                map.put("smallClassId", "" + videoData.getId());
                map.put("process", "" + lastProgress);
                TrackUtils.track("", "1245", "", "", TrackUtils.SOURCE_BASE, 0L, map);
                finish();
            }
        });
        view.findViewById(R.id.btn_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("learn_video.open_member_pop.open.0", "1263", "", "card", TrackUtils.SOURCE_BASE);
                // Opens the VIP page in WebActivity with MxApplication.token appended, then closes
                // this screen.
                Intent intent = new Intent(VideoActivity.this, WebActivity.class);
                intent.putExtra("url", "https://app.course.example/melon/pages/vip/index?curIndex=0&token=" + MxApplication.token);
                startActivity(intent);
                finish();
            }
        });
        tvShikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed and the guard cleared before the request is made. The
                // loading dialog stays until updateCourseCount's callback dismisses it.
                flRoot.removeView(view);
                vipDialogShown = false;
                showLoadingDialog();
                updateCourseCount();
                trackEvent("learn_video.open_member_pop.continue.0", "1264", "", "learn_video", TrackUtils.SOURCE_BASE);
            }
        });
        flRoot.addView(view);
        // Tracked only when the overlay is actually added, since the guard above returns first
        // otherwise.
        trackEvent("learn_video.open_member_pop.0.0", "1262", "learn_video", "", TrackUtils.SOURCE_ALT);
    }

    /**
     * update course count
     */
    public final void updateCourseCount() {

        // Posts flag 1, the video id and type 2 as string values; the reply carries the source
        // that playVscResult unlocks.
        HashMap<String, String> map = new HashMap<>();
        map.put("flag", "1");
        map.put("id", "" + videoData.getId());
        map.put("type", "2");
        String jsonString = JsonUtils.toJson(map);
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/courseCount/updateParentCourseCount"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonString)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The loading dialog from the continue link is closed on both outcomes.
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.debug(response);
                        dismissDialog();
                        // playVscResult reads the unlocked source from this reply and restarts
                        // playback at the trial point.
                        playVscResult(response);
                    }
                });
    }

}
