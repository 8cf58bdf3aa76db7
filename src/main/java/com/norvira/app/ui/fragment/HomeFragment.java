/*
 * Runs the home screen: it fetches several server resources, shows them in bound views and records
 * analytics events for exposures and taps. initData sends five independent requests (home config,
 * client config, activity banner, member info, base info), and each callback updates its own views
 * or writes into the "mxjy" SharedPreferences file. loadStudentList runs on resume and whenever
 * the fragment is shown again; it picks the current student and then reloads the learning stats
 * and wrong-knowledge-point panels for that studentId. Fields such as studentId, memberInfo,
 * activityInfo, homeConfigs and the poster records are shared state that one callback writes and
 * later code reads, so what appears depends on which responses have already arrived. EventBus
 * events reload the student data, and the upgrade-finished event starts the poster flow, which
 * merges saved per-poster records with the server's poster before deciding whether to show a
 * dialog.
 */
package com.norvira.app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.airbnb.lottie.LottieAnimationView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.norvira.app.R;
import com.norvira.app.bean.ActivityBean;
import com.norvira.app.bean.BaseInfoBean;
import com.norvira.app.bean.ConfigBean;
import com.norvira.app.bean.HomeConfigBean;
import com.norvira.app.bean.LearnInfoBean;
import com.norvira.app.bean.MemberInfoBean;
import com.norvira.app.bean.PosterBean;
import com.norvira.app.bean.PosterReq;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.bean.WrongEkpInfoBean;
import com.norvira.app.event.StudentInfoChangeEvent;
import com.norvira.app.event.UpgradeFinishedEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.CheckHomeWorkActivity;
import com.norvira.app.ui.activity.QrCodeActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.views.MxScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import g.q.a.e.ApiCallback;
import mx.client.common.ui.base.BaseFragment;
import common.app.core.ui.widget.PosterDialog;
import common.app.core.ui.widget.ShadowDrawable;
import shared.app.core.ui.span.TextStyleSpan;
import g.q.a.g.DisplayUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.StatusBarUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;
import shared.text.span.SpanBuilder;
import com.hjq.toast.ToastUtils;

import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SplittableRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * Id of the selected student. 0 means none is selected, and loadLearnInfo and loadWrongEkpInfo
     * then send an empty studentId parameter. Written by loadStudentList and onChangeStudent.
     */
    public int studentId = 0;
    /**
     * Grade of the selected student, taken from its education data. It keeps its old value when
     * that data is null and is reset to 0 only when the student list comes back empty.
     */
    public int gradeId;
    /**
     * Mirrors the last onHiddenChanged value. While it is true, reportPageView and
     * reportActivityExposure return without tracking.
     */
    public boolean hidden = false;
    /**
     * Measured height in pixels of the title bar, cached on the first scroll callback. 0 means it
     * has not been measured yet.
     */
    public int titleHeight;
    /**
     * Measured height in pixels of the activity banner, cached the same way as titleHeight. 0
     * means it has not been measured yet.
     */
    public int activityHeight;
    /**
     * Interaction records for every poster seen so far. They are restored from the "poster"
     * preference in loadPoster, sent as that request's body and saved back after a poster click is
     * reported.
     */
    public PosterReq posterReq;
    /**
     * Record of the poster handled in this fragment instance, and the same object that sits inside
     * posterReq's list. Once it is non-null, loadPoster returns at once, so later upgrade events
     * do not request a poster again.
     */
    public PosterReq.PosterReqBean currentPosterReqBean;
    /**
     * Member data from the last successful loadMemberInfo that had data. parsePoster uses it to
     * decide whether a poster shows. It stays null until that response arrives.
     */
    public MemberInfoBean.DataBean memberInfo;
    /**
     * Banner data from loadActivity. While it is null, banner clicks and banner exposures are
     * skipped.
     */
    public ActivityBean.DataBean activityInfo;
    /**
     * Home config entries. loadConfig writes its own title into tvHomeTitle only while this is
     * still null.
     */
    public List<HomeConfigBean.DataBean> homeConfigs;
    @BindView(R.id.fl_home_title)
    public FrameLayout flTitle;
    @BindView(R.id.ll_home_listen)
    public LinearLayout llHomeListen;

    @BindView(R.id.iv_home_bg)
    public ImageView ivHomeBg;
    @BindView(R.id.iv_home_home_work)
    public ImageView ivHomeHomeWork;
    @BindView(R.id.iv_home_wrong_topic)
    public ImageView ivHomeWrongTopic;
    @BindView(R.id.iv_home_activity)
    public ImageView ivHomeActivity;
    @BindView(R.id.ll_learn_info)
    public LinearLayout llLearnInfo;
    @BindView(R.id.tv_home_learn_count)
    public TextView tvHomeLearnCount;
    @BindView(R.id.tv_home_learn_time)
    public TextView tvHomeLearnTime;
    @BindView(R.id.tv_home_title)
    public TextView tvHomeTitle;
    @BindView(R.id.tv_home_title_title)
    public TextView tvTitle;
    @BindView(R.id.fr_bottom_home)
    public FrameLayout frBottom;
    @BindView(R.id.ll_home_knowledge_point_container)
    public LinearLayout llHomeKnowledgePointContainer;
    @BindView(R.id.ll_home_lock)
    public LinearLayout llHomeLock;
    @BindView(R.id.ll_home_not_enough)
    public LinearLayout llHomeNotEnough;
    @BindView(R.id.ll_home_good)
    public LinearLayout llHomeGood;
    @BindView(R.id.iv_home_edu)
    public LottieAnimationView ivEdu;
    @BindView(R.id.tv_home_edu)
    public TextView tvEdu;
    @BindView(R.id.ll_home_edu_anal)
    public LinearLayout llHomeEduAnal;
    @BindView(R.id.iv_home_listen)
    public LottieAnimationView ivListen;
    @BindView(R.id.ll_home_scan)
    public LinearLayout llHomeScan;
    @BindView(R.id.iv_home_scan)
    public LottieAnimationView ivScan;
    @BindView(R.id.tv_home_scan)
    public TextView tvScan;
    @BindView(R.id.iv_home_check)
    public LottieAnimationView ivCheck;
    @BindView(R.id.ll_home_center)
    public LinearLayout llHomeCenter;
    @BindView(R.id.cl_home_language)
    public ConstraintLayout clHomeLanguage;
    @BindView(R.id.cl_home_calculate)
    public ConstraintLayout clHomeCalculate;
    @BindView(R.id.sv_home)
    public MxScrollView scrollView;
    @BindView(R.id.tv_home_listen)
    public TextView tvListen;
    @BindView(R.id.ll_home_improve)
    public LinearLayout llHomeImprove;
    @BindView(R.id.view_home_corner_head)
    public View viewCornerHead;
    @BindView(R.id.ll_test)
    public LinearLayout llTest;
    @BindView(R.id.btn_save_test)
    public Button btnTest;
    @BindView(R.id.et_test_host)
    public EditText etTest;
    /**
     * Spacer whose height initView sets to the status bar height.
     */
    @BindView(R.id.view_home_status_bar)
    public View statusBar;
    @BindView(R.id.iv_home_calculate)
    public LottieAnimationView ivCalculate;
    @BindView(R.id.iv_home_language)
    public LottieAnimationView ivLanguage;
    @BindView(R.id.iv_home_english)
    public LottieAnimationView ivEnglish;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        loadHomeConfig();
        loadConfig();
        loadActivity();
        loadMemberInfo();
        loadBaseInfo();
    }

    /**
     * Sets the fixed artwork, subscribes to EventBus, puts a default title in place, sizes the
     * header for the status bar and attaches the scroll listener. It runs before any config
     * response, so every view it sets here can be overwritten later by applyHomeConfig or
     * loadConfig.
     */
    @Override
    public void initView() {
        Glide.with(context).load(R.drawable.home_work).into(ivHomeHomeWork);
        Glide.with(context).load(R.drawable.wrong_topic).into(ivHomeWrongTopic);
        // Registration is guarded so that running initView again does not register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Default title shown until the home config slogan or the client config title replaces it.
        SpanBuilder spannableStringBuilder = new SpanBuilder();
        spannableStringBuilder.append("积累 巩固", new TextStyleSpan());
        tvHomeTitle.setText(spannableStringBuilder);
        // The status bar height goes both into the title bar's top padding and into the spacer's
        // height, so the overlay title and the scrolling content both start below the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        flTitle.setPadding(0, statusBarHeight, 0, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        lp.height = statusBarHeight;
        statusBar.setLayoutParams(lp);
        initScrollListener(statusBarHeight);
        setRoundedBackground(llLearnInfo, "#FFFFFF", 3);
        setRoundedBackground(llHomeImprove, "#FFFFFF", 3);
    }

    // Shows the title bar once the activity banner has scrolled under it
    public final void initScrollListener(int statusBarHeight) {
        scrollView.setOnScrollListener(new MxScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int y) {
                // getLocationOnScreen gives the banner's absolute top in pixels, which turns
                // negative as the banner scrolls up past the screen edge.
                int[] location = new int[2];
                ivHomeActivity.getLocationOnScreen(location);
                int top = location[1];
                // Heights are read lazily because a view reports 0 before layout. If the value is
                // still 0, it is read again on the next scroll tick.
                if (titleHeight == 0) {
                    titleHeight = flTitle.getMeasuredHeight();
                }
                if (activityHeight == 0) {
                    activityHeight = ivHomeActivity.getMeasuredHeight();
                }
                // The title appears once the banner's bottom edge reaches the title's bottom.
                // Example: titleHeight 200 and activityHeight 300; top -120 gives 180 <= 200, so
                // the title is visible; top 0 gives 300, so it is hidden.
                if ((top + activityHeight) <= titleHeight) {
                    // Visibility is changed only when it differs, which avoids repeated layout
                    // requests on every scroll tick.
                    if (flTitle.getVisibility() != View.VISIBLE) {
                        flTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (flTitle.getVisibility() != View.INVISIBLE) {
                        flTitle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Parses fillColor as a color string, so an unparseable value throws IllegalArgumentException.
     * A 10dp value and shadowHeightDp are converted to pixels with dp2px and passed along with a
     * fixed translucent shadow color. applyHomeConfig calls this with "#00000000" and 0 to flatten
     * the card over a custom background.
     */
    public final void setRoundedBackground(View view, String fillColor, int shadowHeightDp) {
        ShadowDrawable.apply(view, Color.parseColor(fillColor), DisplayUtils.dp2px(context, 10.0F),
                Color.parseColor("#10000000"), DisplayUtils.dp2px(context, shadowHeightDp), 0, 0);
    }

    /**
     * hidden is stored before the reloads so that reportPageView and reportActivityExposure see
     * the new state. Each time the fragment is shown, all five initData requests run again along
     * with the student list. reportActivityExposure checks activityInfo as it stood before the new
     * loadActivity response arrives.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.debug("onHiddenChanged");
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            initData();
            loadStudentList();
            reportPageView("home.0.0.0", "1114");
            reportActivityExposure();
        }
    }

    /**
     * Repeats the student reload and the page exposures done in onHiddenChanged. A resume that
     * coincides with the fragment being shown therefore tracks twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadStudentList();
        reportPageView("home.0.0.0", "1114");
        reportActivityExposure();
    }

    /**
     * Receives the student bean itself as the event. A null bean keeps the current ids, yet both
     * panels are still reloaded with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStudent(StudentListBean.DataBean dataBean) {
        if (dataBean != null) {
            studentId = dataBean.getId();
            if (dataBean.getEducation() != null) {
                gradeId = dataBean.getEducation().getGradeId();
            }
        }
        loadLearnInfo();
        loadWrongEkpInfo();
    }

    /**
     * The poster flow starts only from this event. loadPoster ignores repeat calls once a poster
     * record has been chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeFinished(UpgradeFinishedEvent event) {
        LogUtils.debug("onUpgradeFinished");
        loadPoster();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same bus registered in initView, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each handled case opens its destination and fills the four tracking values, which are
     * reported once after the switch. The banner case tracks with its own extra map and returns
     * early. Ids with no case, such as fl_home_title and btn_save_test, reach default and return
     * without tracking.
     */
    @OnClick({ R.id.ll_home_check,
            R.id.ll_home_edu_anal,
            R.id.cl_home_language,
            R.id.cl_home_english,
            R.id.cl_home_calculate,
            R.id.iv_home_home_work,
            R.id.ll_home_listen,
            R.id.iv_home_wrong_topic,
            R.id.ll_home_scan,
            R.id.iv_home_activity,
            R.id.ll_learn_info, R.id.fl_home_title, R.id.btn_save_test})
    public void onViewClicked(View view) {
        // These locals start unassigned. Every case that breaks assigns all four, which Java needs
        // before the reportEvent call.
        String source;
        String event;
        String code;
        String target;
        switch (view.getId()) {
            case R.id.cl_home_calculate: {
                openWebPage("/melon/pages/calc/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.labelview.learn_wall.oral_calculation";
                code = "1158";
                target = "oral_calculation";
                break;
            }
            case R.id.cl_home_english: {
                openWebPage("/melon/pages/training/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.labelview.learn_wall.english_train";
                code = "1159";
                target = "english_train";
                break;
            }
            case R.id.cl_home_language: {
                openWebPage("/melon/pages/chinese/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.labelview.learn_wall.language_garden";
                code = "12183";
                target = "language_garden";
                break;
            }
            case R.id.iv_home_activity: {
                if (activityInfo != null) {
                    openWebPage(activityInfo.getMxAmUrl());
                    // Member type is 1 when the "vip" flag stored by loadMemberInfo is true and 2
                    // otherwise, including when that flag was never written.
                    int memberType = context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).getBoolean("vip", false) ? 1 : 2;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("activityId", "" + activityInfo.getId());
                    map.put("userMemberType", "" + memberType);
                    TrackUtils.track("home.top.activity.0", "1157", "", "activity", TrackUtils.TYPE_CLICK, 0, map);
                }
                return;
            }
            case R.id.iv_home_home_work: {
                openWebPage("/melon/pages/proofReading/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.slogan.check_homework.0";
                code = "1101";
                target = "check_book_list";
                break;
            }
            case R.id.iv_home_wrong_topic: {
                openWebPage("/melon/pages/wrongTopic/list");
                source = TrackUtils.TYPE_CLICK;
                event = "home.slogan.error_workbook.0";
                code = "1103";
                target = "error_workbook";
                break;
            }
            case R.id.ll_home_check: {
                // This destination is a native activity, not a web page, and its event code is
                // empty.
                startActivity(new Intent(context, CheckHomeWorkActivity.class));
                source = TrackUtils.TYPE_CLICK;
                event = "home.icon.teacher_correct.0";
                code = "";
                target = "teacher_correct";
                break;
            }
            case R.id.ll_home_edu_anal: {
                openWebPage("/melon/pages/analysis/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.icon.student_analysis.0";
                code = "1113";
                target = "student_analysis";
                break;
            }
            case R.id.ll_home_listen: {
                openWebPage("/melon/pages/listen/list");
                source = TrackUtils.TYPE_CLICK;
                event = "home.icon.listening.0";
                code = "1102";
                target = "listening";
                break;
            }
            case R.id.ll_home_scan: {
                // The click is tracked even if the camera permission is then denied, because the
                // request is asynchronous and this call returns at once.
                checkCameraPermission();
                source = TrackUtils.TYPE_CLICK;
                event = "home.icon.scan.0";
                code = "1124";
                target = "scan";
                break;
            }
            case R.id.ll_learn_info: {
                openWebPage("/melon/pages/analysis/index");
                source = TrackUtils.TYPE_CLICK;
                event = "home.labelview.student_analysis.more";
                code = "1155";
                target = "student_analysis";
                break;
            }
            default: {
                return;
            }
        }
        reportEvent(event, code, "", target, source, 0L);
    }

    /**
     * Caches the raw student list JSON under "student" and stores the first entry with
     * selectStatus 1 as "currentStudent", updating studentId and gradeId. Both the success and
     * error paths then reload learning info and wrong knowledge points, so the panels refresh with
     * whatever studentId currently holds.
     */
    public final void loadStudentList() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/student/list"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        StudentListBean studentListBean = parseJson(response, StudentListBean.class, false);
                        if (studentListBean.getData() != null) {
                            SharedPreferences.Editor edit = context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit();
                            edit.putString("student", response);
                            for (StudentListBean.DataBean dataBean : studentListBean.getData()) {
                                // break keeps the first selected entry, even if the server marks
                                // several.
                                if (dataBean.getSelectStatus() == 1) {
                                    studentId = dataBean.getId();
                                    if (dataBean.getEducation() != null) {
                                        gradeId = dataBean.getEducation().getGradeId();
                                    }
                                    edit.putString("currentStudent", JsonUtils.toJson(dataBean));
                                    break;
                                }
                            }
                            // Only an empty list resets the ids. A non-empty list with no selected
                            // entry leaves the previous student in place.
                            if (studentListBean.getData().size() == 0) {
                                studentId = 0;
                                gradeId = 0;
                            }
                            // commit writes synchronously, so the stored student is on disk before
                            // the panel requests go out.
                            edit.commit();
                        }
                        loadLearnInfo();
                        loadWrongEkpInfo();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadLearnInfo();
                        loadWrongEkpInfo();
                    }
                });
    }

    /**
     * Sends the saved poster records to the server as the JSON body, or "{}" when nothing is
     * saved, and hands the response to parsePoster.
     */
    public final void loadPoster() {
        if (currentPosterReqBean != null) {
            return;
        }
        String posterJson = context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).getString("poster", "");
        if (!TextUtils.isEmpty(posterJson)) {
            // posterReq is replaced only when a saved copy exists. Otherwise it keeps its
            // in-memory value, which is null on first use.
            posterReq = JsonUtils.fromJson(posterJson, PosterReq.class);
        } else {
            posterJson = "{}";
        }
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/homeIndex/getPosterV2"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(posterJson)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parsePoster(response);
                    }
                });
    }

    /**
     * Resolves the path with UrlUtils.getWebUrl and opens it in WebActivity. The same helper is
     * used for fixed paths and for URLs that come from server data, such as banner and poster
     * links.
     */
    public final void openWebPage(String path) {
        String url = UrlUtils.getWebUrl(path);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Opens the scanner at once if the camera permission is already held. Otherwise it builds a
     * runtime request whose granted action opens the scanner and whose denied action shows a
     * toast; start() is what actually shows the prompt.
     */
    public final void checkCameraPermission() {
        if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA)) {
            openQrCode();
        } else {
            PermissionRequest authorize = AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA);
            authorize.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    openQrCode();
                }
            });
            authorize.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    ToastUtils.show("未获得相机权限");
                }
            });
            authorize.start();
        }
    }

    public final void openQrCode() {
        Intent intent = new Intent(context, QrCodeActivity.class);
        // The scanner's result comes back to this fragment under request code 2021.
        startActivityForResult(intent, 2021);
    }

    public final void reportPageView(String eventId, String eventCode) {
        if (hidden) {
            return;
        }
        TrackUtils.track(eventId, eventCode, "", "", TrackUtils.TYPE_EXPOSURE, 0);
    }

    /**
     * Needs both banner data and a visible banner, so an empty activity response, which hides the
     * banner, also stops this exposure. Member type is derived from the "vip" flag as on click: 1
     * or 2.
     */
    public final void reportActivityExposure() {
        if (hidden) {
            return;
        }
        if (activityInfo != null && ivHomeActivity.getVisibility() == View.VISIBLE) {
            int vip = context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).getBoolean("vip", false) ? 1 : 2;
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", "" + activityInfo.getId());
            map.put("userMemberType", "" + vip);
            TrackUtils.track("home.top.activity.0", "1156", "", "", TrackUtils.TYPE_EXPOSURE, 0, map);
        }
    }

    public final void reportEvent(String eventId, String eventCode, String eventPosition, String eventType, String source, long duration) {
        TrackUtils.track(eventId, eventCode, eventPosition, eventType, source, duration);
    }

    /**
     * Tracks the exposure with code 1170 before showing. Closing records a close, and tapping
     * opens the poster URL, records a click and tracks code 1171. The window changes remove decor
     * padding, stretch the width to the screen and make the background transparent, so the dialog
     * draws only the poster content.
     */
    public final void showPosterDialog(final PosterBean.DataBean dataBean) {
        trackPosterPop(dataBean, "1170", TrackUtils.TYPE_EXPOSURE, "");
        final PosterDialog dialog = new PosterDialog(context, R.style.PosterDialog, dataBean);
        dialog.setOnPosterClickListener(new PosterDialog.OnPosterClickListener() {

            @Override
            public void onClose() {
                reportPosterClick(dataBean, true);
            }

            @Override
            public void onPosterClick() {
                openWebPage(dataBean.getActivityUrl());
                reportPosterClick(dataBean, false);
                trackPosterPop(dataBean, "1171", TrackUtils.TYPE_CLICK, "activity");
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * All poster events share the id "home.pop.0.0" and differ by code, source and position. The
     * extra map carries the poster id and the member type, 1 or 2, taken from the "vip" flag.
     */
    public final void trackPosterPop(PosterBean.DataBean dataBean, String eventCode, String source, String eventPosition) {
        int vip = context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).getBoolean("vip", false) ? 1 : 2;
        HashMap<String, String> map = new HashMap<>();
        map.put("posterId", "" + dataBean.getId());
        map.put("userMemberType", "" + vip);
        TrackUtils.track("home.pop.0.0", eventCode, eventPosition, "activity", source, 0, map);
    }

    /**
     * Updates the counters on currentPosterReqBean, which is the same object held in posterReq's
     * list, so the later save carries the change. Example: closed 2 becomes 3 and lastPosterTime
     * becomes now. The record is saved only when the server call succeeds; on error the change
     * stays in memory only. This relies on currentPosterReqBean being set, which parsePoster does
     * before any dialog is shown.
     */
    public final void reportPosterClick(PosterBean.DataBean dataBean, boolean isClose) {
        if (isClose) {
            currentPosterReqBean.setClosed(currentPosterReqBean.getClosed() + 1);
        } else {
            currentPosterReqBean.setExistClick(currentPosterReqBean.getExistClick() + 1);
        }
        currentPosterReqBean.setLastPosterTime(System.currentTimeMillis());
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/homeIndex/userClickPoster"))
                .addParams("id", "" + dataBean.getId())
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit()
                                .putString("poster", JsonUtils.toJson(posterReq)).commit();
                    }
                });
    }

    /**
     * Finds or creates this poster's record before checking whether to show anything, so even a
     * poster that is not shown gets a record in memory. It is saved only after a later click
     * report. The display rules follow from the branches below.
     */
    public final void parsePoster(String response) {
        PosterBean posterBean = parseJson(response, PosterBean.class, false);
        if (posterBean.getData() != null) {
            final PosterBean.DataBean dataBean = posterBean.getData();
            if (posterReq != null) {
                // Linear search by poster id. The first matching record is used.
                for (PosterReq.PosterReqBean posterReqBean : posterReq.getPosterReq()) {
                    if (posterReqBean.getId() == dataBean.getId()) {
                        currentPosterReqBean = posterReqBean;
                        break;
                    }
                }
                // With no match, a new record is appended so that it is saved together with the
                // existing ones.
                if (currentPosterReqBean == null) {
                    currentPosterReqBean = new PosterReq.PosterReqBean();
                    currentPosterReqBean.setId(dataBean.getId());
                    posterReq.getPosterReq().add(currentPosterReqBean);
                }
            } else {
                // No saved records: start a fresh container holding only this poster's record.
                posterReq = new PosterReq();
                List<PosterReq.PosterReqBean> posterReqBeans = new ArrayList<>();
                currentPosterReqBean = new PosterReq.PosterReqBean();
                currentPosterReqBean.setId(dataBean.getId());
                posterReqBeans.add(currentPosterReqBean);
                posterReq.setPosterReq(posterReqBeans);
            }
            // A poster without an image URL is never shown, though its record was already created
            // above.
            if (TextUtils.isEmpty(dataBean.getImgUrl())) {
                return;
            }
            // pushObject 3 shows only when member info has arrived. 1 always shows. 2 shows only
            // when member info is missing or has id 0. Any other value shows nothing. Because
            // loadMemberInfo is asynchronous, a late member response makes a 3 poster skip and a 2
            // poster show.
            if (dataBean.getPushObject() == 3) {
                if (memberInfo == null) {
                    return;
                }
            } else if (dataBean.getPushObject() == 1) {
            } else if (dataBean.getPushObject() == 2) {
                if (memberInfo != null && memberInfo.getId() != 0) {
                    return;
                }
            } else {
                return;
            }
            showPosterDialog(dataBean);
        }
    }

    /**
     * Status picks exactly one of four panels: 0 the knowledge point list, 1 the lock panel, 2 the
     * good panel, 3 the not-enough panel. Any other status leaves the panels as they were. The
     * caller swallows exceptions, so a failure partway leaves the views partly updated.
     */
    @SuppressLint("ResourceAsColor")
    public final void parseWrongEkpInfo(String response) {
        LogUtils.debug(response);
        WrongEkpInfoBean wrongEkpInfoBean = parseJson(response, WrongEkpInfoBean.class, false);
        if (wrongEkpInfoBean != null && wrongEkpInfoBean.getData() != null) {
            WrongEkpInfoBean.DataBean dataBean = wrongEkpInfoBean.getData();
            switch (dataBean.getStatus()) {
                case 0:
                    llHomeLock.setVisibility(View.GONE);
                    llHomeNotEnough.setVisibility(View.GONE);
                    llHomeKnowledgePointContainer.setVisibility(View.VISIBLE);
                    llHomeGood.setVisibility(View.GONE);
                    try {
                        // Any failure in loading the white corner background is ignored, so the
                        // list still fills.
                        frBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_corner_bg));
                    } catch (Exception e) {
                    }
                    // Shows at most three points. For example, five points give three rows, and
                    // two points give two. A null list gives no rows.
                    int count = dataBean.getEkpInfoList() == null ? 0 : dataBean.getEkpInfoList().size();
                    count = count > 3 ? 3 : count;
                    // Existing rows are removed first, so repeated loads replace the list rather
                    // than adding to it.
                    llHomeKnowledgePointContainer.removeAllViews();
                    for (int i = 0; i < count; i++) {
                        WrongEkpInfoBean.DataBean.EkpInfoListBean kp = dataBean.getEkpInfoList().get(i);
                        View view = View.inflate(context, R.layout.item_knowledge_point, null);
                        // The last row hides its vvv view.
                        if (i == count - 1) {
                            view.findViewById(R.id.vvv).setVisibility(View.GONE);
                        }
                        TextView tvPoint = view.findViewById(R.id.tv_point);
                        TextView tvCount = view.findViewById(R.id.tv_count);
                        ImageView ivHome = view.findViewById(R.id.iv_home);
                        tvPoint.setText(kp.getEkpName());
                        // A point can be clicked only when it has at least one course. Otherwise
                        // the icon and label become INVISIBLE, keeping their space, and the click
                        // handler returns at once.
                        boolean canClick = kp.getVideoCourses() != null && kp.getVideoCourses().size() > 0;
                        ivHome.setVisibility(canClick ? View.VISIBLE : View.INVISIBLE);
                        tvCount.setVisibility(canClick ? View.VISIBLE : View.INVISIBLE);
                        tvCount.setText(canClick ? "去学习" : "");
                        view.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(View v) {
                                if (!canClick) {
                                    return;
                                }
                                // Opens a randomly chosen course of this knowledge point
                                WrongEkpInfoBean.DataBean.EkpInfoListBean.VideoCourses courses = kp.getVideoCourses().get(
                                        new SplittableRandom().nextInt(0, kp.getVideoCourses().size()));
                                // nextInt's upper bound is exclusive, so with three courses the
                                // index is 0, 1 or 2. canClick guarantees at least one course.
                                String typeId = courses.getVscId();
                                HashMap map = new HashMap<>();
                                // The tracking map carries MxApplication.clientType under "grade",
                                // along with the subject, the knowledge point id and the chosen
                                // course's vscId.
                                map.put("grade", MxApplication.clientType);
                                map.put("subject", kp.getSubjectId());
                                map.put("ekpid", "" + kp.getEkpId());
                                map.put("smallClassId", typeId);
                                TrackUtils.track("home.button.knowledge_points.0", "", "", "learn_page", TrackUtils.TYPE_CLICK, 0, map);

                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                // lessonId comes from the course's vcId and typeId from its vscId.
                                // Both are joined into the query string as they are.
                                String url = UrlUtils.getWebUrl("/melon/pages/lesson/sync?lessonId=" + courses.getVcId() + "&typeId=" + typeId);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });
                        llHomeKnowledgePointContainer.addView(view);
                    }
                    break;
                case 1:
                    llHomeLock.setVisibility(View.VISIBLE);
                    llHomeNotEnough.setVisibility(View.GONE);
                    llHomeKnowledgePointContainer.setVisibility(View.GONE);
                    llHomeGood.setVisibility(View.GONE);
                    break;
                case 2:
                    llHomeLock.setVisibility(View.GONE);
                    llHomeNotEnough.setVisibility(View.GONE);
                    llHomeKnowledgePointContainer.setVisibility(View.GONE);
                    llHomeGood.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    llHomeLock.setVisibility(View.GONE);
                    llHomeNotEnough.setVisibility(View.VISIBLE);
                    llHomeKnowledgePointContainer.setVisibility(View.GONE);
                    llHomeGood.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Keeps the list, which also stops loadConfig from overwriting the big title, then applies
     * each entry in order. A later entry with the same key wins.
     */
    public final void parseHomeConfig(String response) {
        HomeConfigBean homeConfigBean = parseJson(response, HomeConfigBean.class, false);
        if (homeConfigBean != null && homeConfigBean.getData() != null) {
            homeConfigs = homeConfigBean.getData();
            for (HomeConfigBean.DataBean dataBean : homeConfigs) {
                applyHomeConfig(dataBean);
            }
        }
    }

    /**
     * Dispatches on the exact key string, so keys must match the server's spelling character for
     * character. Unknown keys are ignored. Each key changes only its own view or setting.
     */
    public final void applyHomeConfig(HomeConfigBean.DataBean dataBean) {
        String key = dataBean.getFunctionKey();
        String value = dataBean.getFunctionValue();
        if (TextUtils.equals("home_topSlogan", key)) {
            if (isBlankText(value)) {
                return;
            }
            if (tvHomeTitle != null) {
                SpanBuilder spannableStringBuilder = new SpanBuilder();
                // The slogan value is treated as HTML, so its markup styles the title text.
                spannableStringBuilder.append(Html.fromHtml(value), new TextStyleSpan());
                tvHomeTitle.setText(spannableStringBuilder);
            }
        } else if (TextUtils.equals("home_backgroungImage", key)) {
            // With no image URL, the corner head stays visible and the improve card keeps its
            // white, shadowed background. With a URL, the image fills the background, the corner
            // head is hidden and the card turns transparent with no shadow.
            if (isBlankText(value)) {
                viewCornerHead.setVisibility(View.VISIBLE);
                setRoundedBackground(llHomeImprove, "#FFFFFF", 3);
            } else {
                Glide.with(context).load(value).into(ivHomeBg);
                viewCornerHead.setVisibility(View.INVISIBLE);
                setRoundedBackground(llHomeImprove, "#00000000", 0);
            }
        } else if (TextUtils.equals("home_scan", key)) {
            loadHomeIcon(value, ivScan);
        } else if (TextUtils.equals("study_topSlogan", key)) {
            if (isBlankText(value)) {
                return;
            }
            // The study slogan is stored in the static MxApplication.courseName and does not
            // change any view here.
            MxApplication.courseName = value;
        } else if (TextUtils.equals("home_analysis", key)) {
            loadHomeIcon(value, ivEdu);
        } else if (TextUtils.equals("home_correcting", key)) {
            loadHomeIcon(value, ivCheck);
        } else if (TextUtils.equals("home_calc", key)) {
            loadHomeIcon(value, ivCalculate);
        } else if (TextUtils.equals("home_chinense", key)) {
            loadHomeIcon(value, ivLanguage);
        } else if (TextUtils.equals("home_english", key)) {
            loadHomeIcon(value, ivEnglish);
        } else if (TextUtils.equals("home_listen", key)) {
            loadHomeIcon(value, ivListen);
        } else if (TextUtils.equals("home_mainTextColor", key)) {
            if (isBlankText(value)) {
                return;
            }
            // Color.parseColor throws on an unparseable value. The same color goes to the
            // analysis, listen and scan labels.
            tvEdu.setTextColor(Color.parseColor(value));
            tvListen.setTextColor(Color.parseColor(value));
            tvScan.setTextColor(Color.parseColor(value));
        }
    }

    /**
     * Only null or empty counts as blank, so a value made only of spaces is still applied.
     */
    public final boolean isBlankText(String value) {
        return TextUtils.isEmpty(value);
    }

    // A ".json" value is a Lottie animation, anything else an image URL
    public final void loadHomeIcon(String value, final LottieAnimationView lottieAnimationView) {
        if (isBlankText(value)) {
            return;
        }
        // A .json URL is downloaded as text, parsed into a composition when the response arrives
        // and played. Any other value is loaded by Glide as a still image into the same view.
        if (value.endsWith(".json")) {
            OkHttpUtils.get().url(value).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    LottieComposition composition = LottieComposition.Factory.fromJsonSync(response);
                    lottieAnimationView.setComposition(composition);
                    lottieAnimationView.playAnimation();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }
            });
        } else {
            Glide.with(context).load(value).into(lottieAnimationView);
        }
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    public final void saveSharedPref(String key, String value) {
        context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Saves the client config JSON under "config" and always sets the collapsed title to the
     * config's batch job text. The big title gets that text only if home config has not been
     * parsed yet. For example, if home config arrives first, the big title keeps the home slogan;
     * if client config arrives first, a non-empty home slogan replaces it later.
     */
    public final void loadConfig() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/app/client/config"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        ConfigBean configBean = parseJson(response, ConfigBean.class, false);
                        if (configBean.getData() != null) {
                            saveSharedPref("config", JsonUtils.toJson(configBean.getData()));
                            if (homeConfigs == null) {
                                if (tvHomeTitle != null) {
                                    SpanBuilder spannableStringBuilder = new SpanBuilder();
                                    spannableStringBuilder.append(configBean.getData().getIndex().getBatchJob(), new TextStyleSpan());
                                    tvHomeTitle.setText(spannableStringBuilder);
                                }
                            }
                            tvTitle.setText(configBean.getData().getIndex().getBatchJob());
                        }
                    }
                });
    }


    /**
     * An empty response hides the banner with INVISIBLE, keeping its space, and returns without
     * clearing an earlier activityInfo. The hidden banner then stops exposures, and its click
     * handler is not reached while it cannot be seen.
     */
    public final void loadActivity() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/homeIndex/getActivity"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ActivityBean activityBean = parseJson(response, ActivityBean.class, false);
                        if (activityBean == null || activityBean.getData() == null) {
                            ivHomeActivity.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            ivHomeActivity.setVisibility(View.VISIBLE);
                        }
                        activityInfo = activityBean.getData();
                        Glide.with(context).load(activityInfo.getMxAmImage()).into(ivHomeActivity);
                    }
                });
    }

    /**
     * A studentId of 0 is sent as an empty parameter. Any exception from parsing or from the view
     * updates in parseWrongEkpInfo is swallowed, so the panels keep whatever they last showed.
     */
    public final void loadWrongEkpInfo() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/homeIndex/getWrongEkpInfo"))
                .addParams("studentId", studentId != 0 ? ("" + studentId) : "")
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            parseWrongEkpInfo(response);
                        } catch (Exception ignored) {
                        }
                    }
                });

    }

    /**
     * Uses the same studentId rule as loadWrongEkpInfo. The learn time view shows getLearnCount
     * and the learn count view shows getLearnQuestionCount. A response without data leaves both as
     * they were.
     */
    public final void loadLearnInfo() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/homeIndex/getLearnInfo"))
                .addParams("studentId", studentId != 0 ? ("" + studentId) : "")
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        LearnInfoBean learnInfoBean = parseJson(response, LearnInfoBean.class, false);
                        if (learnInfoBean == null || learnInfoBean.getData() == null) {
                            return;
                        }
                        tvHomeLearnTime.setText(learnInfoBean.getData().getLearnCount() + "");
                        tvHomeLearnCount.setText(learnInfoBean.getData().getLearnQuestionCount() + "");
                    }
                });
    }

    /**
     * Fetches the home config entries and applies them through parseHomeConfig.
     */
    public final void loadHomeConfig() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/appHome/config"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        parseHomeConfig(response);
                    }
                });
    }

    /**
     * Writes the "vip" flag on every successful response: true only when data is present with a
     * non-zero id. A response without data therefore stores false but leaves memberInfo as it was,
     * and an error leaves both untouched.
     */
    public final void loadMemberInfo() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/member/getMemberInfo"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        boolean vip = false;
                        MemberInfoBean memberInfoBean = parseJson(response, MemberInfoBean.class, false);

                        if (memberInfoBean.getData() != null) {
                            memberInfo = memberInfoBean.getData();
                            if (memberInfo.getId() != 0) {
                                vip = true;
                            }
                        }
                        context.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit()
                                .putBoolean("vip", vip).commit();
                    }
                });
    }

    /**
     * Saves the user's base info JSON under "baseInfo" when the response has data. Nothing on this
     * screen reads it back.
     */
    public final void loadBaseInfo() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/app/user/baseInfo"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(response);
                        BaseInfoBean baseInfoBean = parseJson(response, BaseInfoBean.class, false);
                        if (baseInfoBean != null && baseInfoBean.getData() != null) {
                            saveSharedPref("baseInfo", JsonUtils.toJson(baseInfoBean.getData()));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Reloading the student list also refreshes both student-dependent panels through its
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentInfoChanged(StudentInfoChangeEvent event) {
        loadStudentList();
    }

}
