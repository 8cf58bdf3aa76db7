/*
 * Shows the launch screen and sends the user on to the guide, main or login screen. onCreate picks
 * a bundled image for the screen ratio. On first launch for one channel it shows a consent
 * fragment; otherwise it goes straight to checkPermissions, whose storage branch fetches a
 * promotional activity list. The first list entry is shown with a 5000 ms timer, and a failed or
 * empty list falls back to a splash ad; with no network, jumpAfterDelay runs. The shared adClicked
 * flag stops the timed exits after a click and makes onResume move on, while startTime and
 * activityId feed the stay-duration report.
 */
package com.norvira.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norvira.app.R;
import com.norvira.app.bean.ActivityBean;
import com.norvira.app.bean.ActivityImgBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.global.MxApplication;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.fragment.app.FragmentTransaction;

import com.hjq.toast.ToastUtils;
import g.q.a.c.AdManager;
import g.q.a.d.RandomUtils;
import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import com.norvira.app.ui.fragment.ConfigFragment;
import g.q.a.g.DisplayUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.SpUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    /**
     * ButterKnife binds these views in onCreate after setContentView, so every method that touches
     * them must run after that call.
     */
    @BindView(R.id.iv_splash)
    public ImageView ivSplash;
    /**
     * Holds the promotional image and the ad area; it is made visible when either is ready and
     * hidden again in onStop.
     */
    @BindView(R.id.ll_splash_container)
    public LinearLayout llSplash;

    /**
     * Promotional image; loadActivityImage swaps its layout weight with llActiveBottom depending
     * on the image size.
     */
    @BindView(R.id.iv_active_splash)
    public ImageView ivSplashActive;

    /**
     * Shown only when a splash ad view has been added to splashContainer.
     */
    @BindView(R.id.ll_csj_splash)
    public LinearLayout llCSJSplash;

    @BindView(R.id.iv_active_bottom)
    public ImageView ivActiveBottom;

    @BindView(R.id.ll_active_bottom)
    public LinearLayout llActiveBottom;

    /**
     * tvSkip fades in for the promotional image and tvCSJSkip for the ad; initView wires both to
     * navigateToNext.
     */
    @BindView(R.id.tv_skip)
    public TextView tvSkip;

    @BindView(R.id.tv_csj_skip)
    public TextView tvCSJSkip;


    /**
     * Set by showConsentFragment and removed in onAliConsent; it stays null when no consent screen
     * was shown, which onAliConsent checks.
     */
    public ConfigFragment consentFragment;
    /**
     * Static, so the one-second throttle in onRequestError is shared by every activity that calls
     * it.
     */
    public static long lastRequestTime;

    /**
     * Created only in initAdNative on the fallback paths; loadSplashAd needs it to be non-null.
     */
    public TTAdNative adNative;
    /**
     * Looked up in initAdNative, so it stays null if the ad path never runs, and onStop checks for
     * that.
     */
    public FrameLayout splashContainer;
    /**
     * Set in onStop; onResume treats a return after a stop as the cue to leave the splash.
     */
    public boolean stopped;

    /**
     * Created when the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Delay in milliseconds, used only by jumpAfterDelay.
     */
    public int splashDelay = 1200;
    /**
     * Chooses which accepted-size setter loadSplashAd puts on the AdSlot.
     */
    public boolean useExpressAd = false;
    public String adCodeId = "<SPLASH_AD_CODE_ID>";
    /**
     * Set by a click on the promotional image or the ad. It makes the timed runnables return
     * early, makes finish skip its stay report, and makes onResume navigate.
     */
    public boolean adClicked = false;
    /**
     * Remains 0 until content is shown; while it is 0, reportStayDuration sends a duration of 0.
     */
    public long startTime = 0L;
    /**
     * Id of the shown list entry, "-1" for the splash ad, and "" when neither has been shown.
     */
    public String activityId = "";

    /**
     * True once the list request is sent; finish reports the stay only in that case.
     */
    public boolean activityRequested = false;

    /**
     * Finds the container and creates the ad loader before the request, because loadSplashAd uses
     * both. It runs when the list request fails, returns nothing, or returns an entry with an
     * empty target URL.
     */
    public final void initAdNative() {
        splashContainer = findViewById(R.id.splash_container);
        adNative = AdManager.get().createAdNative(this);
        loadSplashAd();
    }

    /**
     * Sends a "splash.0.0.0" event carrying the current activityId and the milliseconds since
     * startTime. If startTime is still 0, the event goes out with a duration of 0.
     */
    public final void reportStayDuration(long destroyTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activityId", activityId);
        long duration = 0;
        if (startTime > 0 && (System.currentTimeMillis() - startTime) > 0) {
            duration = System.currentTimeMillis() - startTime;
            // past 2 seconds the given destroy time is subtracted from the stay
            if ((System.currentTimeMillis() - startTime) > 2000) {
                // Example: with 3500 ms elapsed and destroyTime 500, the duration is 3000. With
                // 1500 ms elapsed, destroyTime is ignored and 1500 is sent.
                duration = (System.currentTimeMillis() - startTime) - destroyTime;

            }
            map.put("activityId", activityId);
            LogUtils.debug("      destroyTime-" + ((System.currentTimeMillis() - startTime) - destroyTime));
        }
        TrackUtils.track("splash.0.0.0", "", "", "", TrackUtils.TYPE_NORMAL, duration, map);
    }

    /**
     * Reads the "channel" value from the application's manifest meta-data. It returns "" when the
     * package lookup throws. A missing key gives null from Bundle.getString, which the check in
     * onCreate treats as no match.
     */
    public final String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A fresh install has no "first" value, so the default of true sends it to the guide. After
     * that, a non-empty token leads to main and an empty one to login. The isFinishing guard stops
     * a second launch when timers, skip taps, ad callbacks and onResume all reach this method.
     */
    public final void navigateToNext() {
        if (isFinishing()) return;
        SharedPreferences sharedPreferences = getSharedPreferences("mxjy", Context.MODE_PRIVATE);
        Boolean first = sharedPreferences.getBoolean("first", true);
        Intent intent;

        if (first) {
            intent = new Intent(this, GuideActivity.class);
        } else if (!TextUtils.isEmpty(MxApplication.token)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        startActivity(intent);
        finish();
    }


    /**
     * Glide loads the image asynchronously. When it is ready, the callback sizes the image, swaps
     * from the static splash to the container, starts the stay clock and schedules the exit.
     */
    public final void loadActivityImage(String url) {

        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                LogUtils.debug(drawable.getIntrinsicHeight() + "/hhh/" + drawable.getIntrinsicWidth());
                int screenWidth = DisplayUtils.getScreenWidth(SplashActivity.this);
                int screenHeight = DisplayUtils.getScreenHeight(SplashActivity.this);

                // Default weights: the image keeps its natural height and the bottom bar, with
                // weight 1, fills the rest.
                ivSplashActive.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0));

                llActiveBottom.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1));

                // An image smaller than the screen in both directions is shown with FIT_XY and
                // adjustViewBounds inside its natural-height slot.
                if (screenWidth > drawable.getIntrinsicWidth() && screenHeight > drawable.getIntrinsicHeight()) {

                    ivSplashActive.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivSplashActive.setAdjustViewBounds(true);
                    ivSplashActive.setImageDrawable(drawable);

                } else if (drawable instanceof BitmapDrawable && screenWidth > drawable.getIntrinsicWidth() && screenHeight < drawable.getIntrinsicHeight()) {

                    // Wider-than-tall case: scale to the screen width keeping aspect ratio.
                    // Example: 540x2400 on a 1080-wide screen gives scale 0.5 and a 1080x4800
                    // bitmap. Only a BitmapDrawable is scaled; an animated image is shown as it is.
                    float scale = (float) drawable.getIntrinsicWidth() / (float) DisplayUtils.getScreenWidth(SplashActivity.this);

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(),
                            DisplayUtils.getScreenWidth(SplashActivity.this),
                            (int) ((float) drawable.getIntrinsicHeight() / scale), true);
                    ivSplashActive.setScaleType(ImageView.ScaleType.MATRIX);
                    ivSplashActive.setImageDrawable(new BitmapDrawable(getResources(), scaledBitmap));

                    // The scaled image now gets weight 1 and the bottom bar weight 0, the reverse
                    // of the default, so the image takes the free height.
                    ivSplashActive.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1));

                    llActiveBottom.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            0));

                }else{
                    // Any other size, such as an image wider than the screen, keeps the default
                    // weights and the scale type from the layout.
                    ivSplashActive.setImageDrawable(drawable);

                }

                ivSplash.setVisibility(View.GONE);
                llSplash.setVisibility(View.VISIBLE);
                // startTime is set only once content is visible, here or on the ad path, so the
                // stay is counted from then.
                startTime = System.currentTimeMillis();

                // This is the same 5000 ms auto-exit as the ad path. The adClicked check keeps the
                // user on the target they opened.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adClicked) {
                            return;
                        }
                        navigateToNext();

                    }
                }, 5000);


            }
        });
    }

    /**
     * Requests a 1080x1920 splash ad with a load timeout of 5000 ms, the last argument. An error
     * or a timeout each reports the failure and navigates at once.
     */
    public final void loadSplashAd() {
        AdSlot adSlot;

        if (useExpressAd) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                RandomUtils.reportAdError(SplashActivity.this);
                navigateToNext();
            }

            @Override
            public void onTimeout() {
                RandomUtils.reportAdError(SplashActivity.this);
                navigateToNext();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("hpy", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                View sView = ad.getSplashView();

                // Without a usable ad view or container, or while the activity is finishing, it
                // falls back to the delayed jump.
                if (sView == null || splashContainer == null || isFinishing()) {
                    jumpAfterDelay();
                } else {
                    ivSplash.setVisibility(View.GONE);
                    ivSplashActive.setVisibility(View.GONE);

                    llSplash.setVisibility(View.VISIBLE);

                    llCSJSplash.setVisibility(View.VISIBLE);

                    fadeInView(tvCSJSkip);

                    // The container is emptied first so that it holds only this one ad view.
                    splashContainer.removeAllViews();
                    splashContainer.addView(sView);

                    // The SDK's own countdown is turned off; the 5000 ms handler timer and
                    // tvCSJSkip decide when the splash exits.
                    ad.setNotAllowSdkCountdown();

                    // "-1" marks the ad in tracking. Setting startTime 20 ms in the past keeps the
                    // elapsed check in reportStayDuration positive, even for an immediate click.
                    activityId = "-1";
                    startTime = System.currentTimeMillis() - 20;
                    // Runs on the main thread; a click sets adClicked first so the user is not
                    // pulled away from the ad's target.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (adClicked) {
                                return;
                            }
                            navigateToNext();

                        }
                    }, 5000);

                }

                // Skip and time-over go straight to navigateToNext, which ignores the call once
                // the activity is finishing.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The flag is set first so the pending timers return. The stay is then
                        // reported under the "-1" id, followed by a separate TYPE_AD click event.
                        adClicked = true;
                        reportStayDuration(0);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("activityId", "-1");
                        TrackUtils.track("splash.0.0.0", "", "", "activity/ad", TrackUtils.TYPE_AD, 0, map);

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        navigateToNext();
                    }

                    @Override
                    public void onAdTimeOver() {
                        navigateToNext();
                    }
                });

                // Only download-type ads get this listener; each stage of the download shows a
                // toast.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Limits the progress toast to the first active callback of this ad's
                        // download.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showToast("下载完成...");

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showToast("安装完成...");
                        }
                    });
                }

            }
        }, 5000);
    }


    /**
     * Runs only without a token: it starts a phone-number pre-login with a 5000 ms timeout and
     * ignores the result. It is reached only once storage permission is held.
     */
    public final void preLogin() {
        if (TextUtils.isEmpty(MxApplication.token)) {
            JVerificationInterface.preLogin(SplashActivity.this, 5000, new PreLoginListener() {
                @Override
                public void onResult(int code, String message) {
                }
            });
        }
    }


    /**
     * Both checks always run. The phone-state check leads to the tracking SDKs, and the storage
     * check leads to pre-login and the list load. If both permissions are missing, both requests
     * are started.
     */
    public final void checkPermissions() {
        if (AndPermission.hasPermissions(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            initSdks();
        } else {
            requestPhonePermission();
        }

        if (AndPermission.hasPermissions(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            preLogin();
            loadActivityList();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * initSdks runs on either outcome, so the answer only decides whether the permission is held.
     */
    public final void requestPhonePermission() {

        PermissionRequest request = AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE);
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                initSdks();
            }
        });
        request.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                initSdks();
            }
        });
        request.start();

    }

    /**
     * On grant it follows the same path as the already-held branch; on denial it shows a toast and
     * closes the splash.
     */
    public final void requestStoragePermission() {
        PermissionRequest request = AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        request.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                preLogin();
                loadActivityList();
            }
        });
        request.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show("为了保证您的正常使用，请授予相关权限");
                finish();
            }
        });
        request.start();

    }


    /**
     * With a network, it sends the saved aIds as the query and shows the first returned entry; a
     * request error falls back to the ad. Without a network, it goes to jumpAfterDelay.
     */
    public final void loadActivityList() {
        if (RandomUtils.hasNetwork(this)) {
            activityRequested = true;
            // Comma-separated ids of entries the user has clicked, written by the click handler
            // below; the default is "".
            String aIds = (String) SpUtils.get(this, "aIds", "");
            OkHttpUtils
                    .get()
                    .url(UrlUtils.getApiUrl("/activity/index/activity/list?aIds=") + aIds)
                    .tag(this)
                    .build()
                    .execute(new ApiCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            initAdNative();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // Only the entry at index 0 is ever shown.
                            ActivityImgBean bean = parseJson(response, ActivityImgBean.class, false);

                            // An empty, missing or unreadable list falls through to the splash ad instead.
                            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                                ActivityImgBean.DataDTO data = bean.getData().get(0);
                                // An entry with an empty target URL is not shown: the splash ad is
                                // loaded instead, as for an empty list.
                                if (TextUtils.equals("", data.getMxAmUrl())) {
                                    initAdNative();
                                    return;
                                }

                                LogUtils.debug("startTime-" + startTime);
                                // The skip fade starts here, before the image is ready; the button
                                // appears after a 1000 ms delay.
                                fadeInView(tvSkip);

                                // Exceptions thrown while starting the load are caught and
                                // ignored; the id and click listener below are still set.
                                try {
                                    loadActivityImage(data.getMxAmImage());
                                }catch (Exception e){}

                                // activityId is set before the image is ready; reportStayDuration
                                // reads it later.
                                activityId = "" + data.getId();

                                ivSplashActive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The order is: flag, stay report, click event, record the
                                        // id, then open the target.
                                        adClicked = true;
                                        reportStayDuration(0);

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("activityId", activityId);
                                        TrackUtils.track("splash.0.0.0", "", "", "activity/ad", TrackUtils.TYPE_AD, 0, map);

                                        // Appends the clicked id: "" becomes "12" and "12" becomes
                                        // "12,15". Clicking the same id again appends it again.
                                        if (TextUtils.equals("", aIds)) {
                                            SpUtils.put(SplashActivity.this, "aIds", "" + data.getId());
                                        } else {
                                            SpUtils.put(SplashActivity.this, "aIds", aIds + "," + data.getId());
                                        }

                                        // aIds here is the value read when the request was sent,
                                        // not a fresh read.
                                        openTargetUrl(data.getMxAmUrl());
                                    }
                                });

                            } else {
                                initAdNative();
                            }
                        }

                    });
        } else {
            jumpAfterDelay();
        }
    }

    /**
     * Starts tracking in the order init, register, start.
     */
    public final void initSdks() {
        TrackUtils.init();
        TrackUtils.register();
        TrackUtils.start();
    }

    /**
     * Hides the static splash and puts the consent fragment in R.id.splash_part. The flow resumes
     * when onAliConsent receives an ActivityBean event.
     */
    public void showConsentFragment() {

        ivSplash.setVisibility(View.GONE);

        consentFragment = new ConfigFragment();
        Bundle bundle = new Bundle();
        consentFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.splash_part, consentFragment);
        transaction.commit();

    }



    /**
     * Each call creates a new Timer. After 1000 ms, on the UI thread, the view becomes visible at
     * alpha 0 and fades to 1 over 1000 ms, so it is fully shown about 2 s after the call.
     */
    public final void fadeInView(TextView view) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(0f); // 从透明开始
                        view.animate().alpha(1f).setDuration(1000).setListener(null); // 渐显动画
                    }
                });
            }
        }, 1000);

    }

    public final void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Waits splashDelay, 1200 ms by default, then makes the same choice as navigateToNext. It does
     * nothing if a click happened or the activity is finishing. It is used when offline or when
     * the ad view is unusable.
     */
    public final void jumpAfterDelay() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (adClicked || isFinishing()) {
                    return;
                }

                SharedPreferences sharedPreferences = getSharedPreferences("mxjy", Context.MODE_PRIVATE);
                Boolean first = sharedPreferences.getBoolean("first", true);
                Intent intent;
                if (first) {
                    intent = new Intent(SplashActivity.this, GuideActivity.class);
                } else if (!TextUtils.isEmpty(MxApplication.token)) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, splashDelay);
    }

    /**
     * Every exit goes through here, so the stay is reported once per exit. It is skipped when a
     * click already reported it or when no list request was made.
     */
    @Override
    public void finish() {
        super.finish();
        if (!adClicked) {
            if (activityRequested) {
                reportStayDuration(0);
            }
        }
    }

    /**
     * Picks a bundled splash image by height/width ratio. Example: 1080x2340 gives 2.1667, which
     * lands in the below-2.2 branch; 720x1280 gives 1.78 with width 720, so the 720_1080 image is
     * used.
     */
    public final void initView() {
        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.getScreenHeight(this);
        float scale = (float) (height) / (float) (width);

        LogUtils.info("width=" + width + "   height=" + height + "   scale=" + scale + "   density=" + getResources().getDisplayMetrics().density);

        int resId;

        if (scale < 1.8) {
            if (width < 720) {
                resId = R.drawable.splash_16_9_540_960;
            } else if (width < 1080) {
                resId = R.drawable.splash_16_9_720_1080;
            } else {
                resId = R.drawable.splash_16_9_1080_1920;
            }
        } else if (scale < 1.9) {
            resId = R.drawable.splash_1_85;
        } else if (scale < 2.0) {
            resId = R.drawable.splash_1_95;
        } else if (scale < 2.06) {
            resId = R.drawable.splash_2_0;
        } else if (scale < 2.2) {
            resId = R.drawable.splash_2_06;
        } else {
            resId = R.drawable.splash_2_22;
        }

        Glide.with(this).load(resId).into(ivSplash);

        // Both skip buttons lead to navigateToNext, which ignores repeated taps once the activity
        // is finishing.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNext();
            }
        });

        tvCSJSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNext();
            }
        });

    }

    /**
     * Runs on the main thread. It removes the consent fragment, restores the static splash, and
     * continues with the permission checks, as onCreate does for other channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliConsent(ActivityBean bean) {
        if (consentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(consentFragment);
            transaction.commit();
        }

        ivSplash.setVisibility(View.VISIBLE);

        checkPermissions();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The fullscreen and no-limits window flags are cleared before the content view is set.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_splash);
        initWindow();
        ButterKnife.bind(this);

        // If a launcher intent opens this splash while it is not the task root, it closes at once
        // so the task already running is shown instead.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        initView();


        // The consent screen appears only on first launch with channel "ali"; otherwise permission
        // checks start straight away.
        SharedPreferences sharedPreferences = getSharedPreferences("mxjy", Context.MODE_PRIVATE);
        Boolean first = sharedPreferences.getBoolean("first", true);
        if (TextUtils.equals("ali",getChannel(this))&&first) {
            showConsentFragment();
        } else {
            checkPermissions();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static handler for a failed API result, callable from any activity. Calls within 1000 ms of
     * the last one return without doing anything. Otherwise it may show a busy tip, clears the
     * token, saved login keys and LoginState, and opens login.
     */
    public static void onRequestError(BaseActivity activity, ResultBean bean) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 1000) {
            return;
        }
        lastRequestTime = currentTime;

        // The tip is shown only for this code; every other code goes straight to the logout steps.
        if (bean.getCode().equals("100018")) {
            activity.showTip("busy", bean.getMsg(), 2000);
        }

        MxApplication.token = "";
        SharedPreferences sp = activity.getSharedPreferences("mxjy", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("key");
        editor.remove("baseInfo");
        editor.remove("student");
        editor.remove("currentStudent");
        editor.remove("poster");
        // commit writes synchronously, so the keys are removed before the login screen starts.
        editor.commit();

        LoginState.clear();

        activity.startActivity(new Intent(activity, LoginActivity.class));


    }

    /**
     * After a stop (the user left, for example to an opened target) or after a click, returning
     * here moves straight on to the next screen.
     */
    @Override
    public void onResume() {
        if (stopped || adClicked) {
            navigateToNext();
        }
        super.onResume();
    }

    /**
     * Marks the stop and removes the ad view so no ad stays in the hidden container.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;

        if (splashContainer != null) {
            llSplash.setVisibility(View.GONE);
            splashContainer.removeAllViews();
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive fullscreen is reapplied every time the window regains focus, such as after a
        // permission dialog closes.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Routes a clicked target URL, with MainActivity as the default intent. The splash is finished
     * only for "/tab" and mall links; otherwise it stays behind, and onResume moves on when the
     * user returns.
     */
    public void openTargetUrl(String url) {

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        boolean finish = false;


        /*
         * url类别：
         * 1./tab: open a tab of MainActivity, splash is closed
         * 2./app: no own target, MainActivity is started
         * 3.http with /mall/: open in WebActivity, splash is closed
         * 4.other http(s): open in WebActivity, splash stays
         */

        if (url.startsWith("/tab")) {
            intent = new Intent(getBaseContext(), MainActivity.class);
            // Example: "/tab/home".substring(5) gives "home"; index 5 skips "/tab" plus one
            // separator character.
            String tab = url.substring(5, url.length());
            intent.putExtra("tab", tab);
            finish = true;
        } else if (url.startsWith("/app")) {
            String app = url.substring(5, url.length());
            TextUtils.equals(app, "login");
        } else if (url.startsWith("http") & url.contains("/mall/")) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", UrlUtils.getWebUrl(url));
            finish = true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            intent = new Intent(getBaseContext(), WebActivity.class);
            intent.putExtra("url", UrlUtils.getWebUrl(url));
        }

        startActivity(intent);
        if (finish) {
            finish();
        }

    }
}
