/*
 * Runs the teacher homework-check screen. On open it reads the saved current student from the
 * "mxjy" preferences, then fetches membership status and that student's latest correction, and
 * shows either a correction summary or an empty state. The upload button depends on membership:
 * members go through the camera permission check and a slide-out animation that opens the camera
 * screen, while non-members trigger a fresh membership fetch that opens a membership dialog if the
 * reply still says non-member. With the "isH5" extra, or with no stored student, it fetches the
 * student list or opens the add-student screen, and an AddStudentEvent then reloads the list or
 * closes the screen. The network callbacks write the fields currentStudent, recentCorrection,
 * memberInfo and vip, and the click handlers read them.
 */
package com.norvira.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norvira.app.R;
import com.norvira.app.bean.HomeWorkCorrectBean;
import com.norvira.app.bean.MemberInfoBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.event.AddStudentEvent;
import com.norvira.app.global.MxApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import com.hjq.toast.ToastUtils;
import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.f.c.MemberDialog;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批改作业
 */
public class CheckHomeWorkActivity extends BaseActivity {

    @BindView(R.id.ll_check_top)
    public LinearLayout llTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_title_right)
    public TextView tvTitleRight;
    @BindView(R.id.tv_title_right2)
    public TextView tvTitleRight2;
    @BindView(R.id.iv_check_top_bg)
    public ImageView ivTopBg;
    @BindView(R.id.iv_check_bottom_bg)
    public ImageView ivBottomBg;
    @BindView(R.id.iv_check_example)
    public ImageView ivExample;
    @BindView(R.id.fl_check_bottom)
    public FrameLayout flBottom;
    @BindView(R.id.ll_check_recent)
    public LinearLayout llRecent;
    @BindView(R.id.ll_check_has_recent)
    public LinearLayout llHasRecent;
    @BindView(R.id.ll_check_no_recent)
    public LinearLayout llNoRecent;
    @BindView(R.id.fl_title_bar)
    public FrameLayout flTitle;
    @BindView(R.id.fl_top)
    public FrameLayout flTop;
    @BindView(R.id.fl_check_root)
    public FrameLayout mRootView;
    @BindView(R.id.tv_book_name)
    public TextView tvBookName;
    @BindView(R.id.tv_paper_name)
    public TextView tvPaperName;


    /**
     * Student whose corrections are shown. initView reads it from preferences, and
     * handleStudentListResponse replaces it with the list entry whose selectStatus is 1. While it
     * is null, loadRecentCorrection sends nothing.
     */
    public StudentListBean.DataBean currentStudent;
    /**
     * Latest correction returned by /homeworkCorrect/get. Its id builds the detail page link when
     * the summary row is tapped.
     */
    public HomeWorkCorrectBean.DataBean recentCorrection;
    /**
     * Height of the example popup's scroll view, taken by a layout listener. It stays 0 until that
     * listener has run, and it scales the page-two scroll offset.
     */
    public int scrollViewHeight;
    /**
     * Read from the "isH5" intent extra in initView.
     */
    public boolean fromH5;
    public MemberInfoBean memberInfo;
    /**
     * True only when the membership reply has data with a non-zero id. It starts false, so an
     * upload tap before the first reply takes the non-member path.
     */
    public boolean vip;

    @OnClick({R.id.check_upload_homework, R.id.fl_back, R.id.tv_title_right2, R.id.ll_check_has_recent, R.id.iv_check_example})
    public void onViewClicked(View view) {
        Intent intent;
        String url;
        switch (view.getId()) {
            case R.id.check_upload_homework:
                HashMap<String, String> params = new HashMap<>();
                // The tap is tracked with userMemberType "1" for members and "2" for everyone
                // else.
                params.put("userMemberType", vip ? "1" : "2");
                TrackUtils.track("teacher_correct.button.upload.0", "", "", "", TrackUtils.CARD_TYPE, 0L, params);
                if (vip) {
                    checkCameraPermission();
                } else {
                    // The loading dialog is dismissed by either loadMemberInfo callback. The
                    // dialog only opens if the fresh reply still says non-member, so a user who
                    // turns out to be a member must tap again to reach the camera.
                    showLoadingDialog();
                    loadMemberInfo(true);
                }
                break;
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_check_has_recent:
                intent = new Intent(CheckHomeWorkActivity.this, WebActivity.class);
                // This row is visible only after showRecentCorrection has stored a correction
                // whose status is set and is not 1, so recentCorrection is filled by then.
                url = UrlUtils.getWebUrl("/melon/pages/teacherProof/detail?workId=" + recentCorrection.getId());
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_title_right2:
                intent = new Intent(CheckHomeWorkActivity.this, WebActivity.class);
                url = UrlUtils.getWebUrl("/melon/pages/teacherProof/record");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.iv_check_example:
                showExamplePopup();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_home_work);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * If camera permission is already held, this goes straight to the slide-out. Otherwise it asks
     * at runtime, slides out on grant and shows a toast on denial.
     */
    public final void checkCameraPermission() {
        if (!AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
            PermissionRequest request = AndPermission.with(CheckHomeWorkActivity.this).runtime().permission(Manifest.permission.CAMERA);
            request.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> strings) {
                    slideOutToCamera();
                }
            });
            request.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> strings) {
                    ToastUtils.show("未获得相机权限");
                }
            });
            request.start();
        } else {
            slideOutToCamera();
        }
    }

    public final void initView() {
        // currentStudent is null when nothing usable is stored under "currentStudent", and that
        // drives the branch below.
        currentStudent = JsonUtils.fromJson(this.getSharedPreferences("mxjy", MODE_PRIVATE).getString("currentStudent", ""), StudentListBean.DataBean.class);
        fromH5 = getIntent().getBooleanExtra("isH5", false);
        // With no student and no H5 origin, the recent row is hidden, nothing is fetched, and the
        // add-student screen opens.
        if (currentStudent == null && !fromH5) {
            llRecent.setVisibility(View.GONE);
            Intent intent = new Intent(this, AddStudentDialogActivity.class);
            startActivity(intent);
        } else {
            reloadData();
            // From H5 the recent row is hidden at first and the student list is fetched. A later
            // correction reply in showRecentCorrection can make the row visible again.
            if (fromH5) {
                llRecent.setVisibility(View.GONE);
                loadStudentList();
            }
        }
        Glide.with(this).load(R.drawable.check_top).into(ivTopBg);
        Glide.with(this).load(R.drawable.check_bottom).into(ivBottomBg);
        tvTitle.setText("老师批改");
        tvTitleRight2.setText("历史记录");
        tvTitleRight2.setTextColor(getResources().getColor(R.color.black));
        tvTitleRight2.setVisibility(View.VISIBLE);
    }

    /**
     * Membership is fetched without the dialog, then the recent correction is fetched. The two
     * requests are independent, so their replies can arrive in either order.
     */
    public final void reloadData() {
        loadMemberInfo(false);
        loadRecentCorrection();
    }

    public final void loadStudentList() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/list")).tag(this).build().execute(new ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.print(response);
                handleStudentListResponse(response);
            }
        });
    }

    public final void handleStudentListResponse(String response) {
        // A reply that does not parse leaves everything as it is, like one without data.
        StudentListBean bean = parseJson(response, StudentListBean.class, false);
        if (bean != null && bean.getData() != null) {
            // The raw reply is saved under "student" before any student is picked.
            SharedPreferences sp = getSharedPreferences("mxjy", MODE_PRIVATE);
            sp.edit().putString("student", response).commit();
            List<StudentListBean.DataBean> list = bean.getData();
            if (list.size() > 0) {
                // The first entry with selectStatus 1 wins. If none matches, currentStudent keeps
                // its earlier value, which may be null, and reloadData then only refreshes
                // membership.
                for (StudentListBean.DataBean student : list) {
                    if (student.getSelectStatus() == 1) {
                        currentStudent = student;
                        break;
                    }
                }
                reloadData();
            } else {
                // An empty list opens the add-student screen only when the screen came from H5.
                if (fromH5) {
                    Intent intent = new Intent(this, AddStudentDialogActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The openDialogIfNotVip flag is true only on the upload tap. On a network error, vip and the
     * stored flag keep their previous values and an error is shown.
     */
    public final void loadMemberInfo(final boolean openDialogIfNotVip) {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/member/getMemberInfo"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        showLoadError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.print(response);
                        dismissDialog();
                        memberInfo = parseJson(response, MemberInfoBean.class, false);
                        // vip is reset before each parse, so a reply that does not parse, or that
                        // has an id of 0, counts and is stored as non-member.
                        vip = false;
                        if (memberInfo != null && memberInfo.getData() != null && memberInfo.getData().getId() != 0) {
                            vip = true;
                        }
                        SharedPreferences sp = getSharedPreferences("mxjy", MODE_PRIVATE);
                        // commit writes the flag synchronously before the dialog check.
                        sp.edit().putBoolean("vip", vip).commit();
                        if (!vip & openDialogIfNotVip) {
                            showMemberDialog();
                        }
                    }
                });
    }

    /**
     * Does nothing without a student. On a network error it hides the recent row.
     */
    public final void loadRecentCorrection() {
        if (currentStudent == null) return;
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/homeworkCorrect/get"))
                .addParams("studentId", currentStudent.getId() + "")
                .tag(this)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        llRecent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.print(response);
                        showRecentCorrection(response);
                    }
                });
    }

    /**
     * Has three outcomes. Missing data or a null status hides the row. Status 1 shows the empty
     * state. Any other status shows the summary with the book and paper names.
     */
    public final void showRecentCorrection(String response) {
        HomeWorkCorrectBean bean = JsonUtils.fromJson(response, HomeWorkCorrectBean.class);
        if (bean == null || bean.getData() == null) {
            llRecent.setVisibility(View.GONE);
            return;
        }
        recentCorrection = bean.getData();
        if (recentCorrection.getStatus() == null) {
            llRecent.setVisibility(View.GONE);
            return;
        }
        llRecent.setVisibility(View.VISIBLE);
        if (recentCorrection.getStatus() != 1) {
            llNoRecent.setVisibility(View.GONE);
            llHasRecent.setVisibility(View.VISIBLE);
            tvBookName.setText(recentCorrection.getBookName());
            tvPaperName.setText(recentCorrection.getPaperName());
        } else {
            llNoRecent.setVisibility(View.VISIBLE);
            llHasRecent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-screen focusable popup with a three-step walkthrough of an example image. The
     * window is dimmed to alpha 0.3 while the popup is shown, and the dismiss listener restores it
     * to 1.
     */
    public final void showExamplePopup() {
        View popView = View.inflate(this, R.layout.popup_check_example, null);

        final TextView tvContinue = popView.findViewById(R.id.tv_continue);
        final TextView tvExamplePage = popView.findViewById(R.id.tv_example_page);
        final TextView tvExampleTitle = popView.findViewById(R.id.tv_example_title);
        final TextView btnExampleNext = popView.findViewById(R.id.btn_example_next);
        final ImageView ivExample = popView.findViewById(R.id.iv_example);
        final ScrollView scrollView = popView.findViewById(R.id.sv_example);
        Glide.with(this).load(R.drawable.check_homework_example).into(ivExample);

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btnExampleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page number shown in the label is the only record of which step the
                // walkthrough is on.
                String currentPage = tvExamplePage.getText().toString();
                if (TextUtils.equals(currentPage, "1")) {
                    // scroll to the second section of the example image
                    int y = (int) (scrollViewHeight * 0.52796423f);
                    // For example, with scrollViewHeight 1000 the target is y = 527. If the layout
                    // listener has not yet run, y is 0 and the view does not move.
                    scrollView.smoothScrollTo(0, y);
                    tvExamplePage.setText("2");
                    tvExampleTitle.setText("视频解析课程，学会解题方法");
                } else if (TextUtils.equals(currentPage, "2")) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    tvExamplePage.setText("3");
                    btnExampleNext.setText("完成");
                    tvExampleTitle.setText("错题报告，查缺补漏一目了然");
                } else {
                    // The third tap closes the popup and returns early, so no fade runs.
                    popupWindow.dismiss();
                    return;
                }
                // The new title fades in after moving to step two or three.
                fadeInView(tvExampleTitle);
            }
        });

        // The listener keeps refreshing scrollViewHeight on each layout pass until the image
        // reports a non-zero height, then removes itself.
        ivExample.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int ivHeight = ivExample.getHeight();
                scrollViewHeight = scrollView.getHeight();
                if (ivHeight != 0) {
                    LogUtils.print("ivHeight=" + ivHeight + "  svHeight=" + scrollViewHeight);
                    ivExample.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Consuming every touch blocks manual scrolling, so only the next button moves the
        // example.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Fades the view from transparent to opaque over 1000 ms. setFillAfter keeps it opaque when
     * the animation ends.
     */
    public final void fadeInView(TextView v) {
        //渐显动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Records an exposure event and shows the membership dialog. Choosing to open membership
     * starts WebActivity on a membership page with MxApplication.token in the query and records a
     * second event. Cancel does nothing.
     */
    public final void showMemberDialog() {
        TrackUtils.track("teacher_correct.open_member_pop.0.0", "", "", "", TrackUtils.EXPOSURE_TYPE, 0L);
        MemberDialog memberDialog = new MemberDialog(this, R.style.Dialog);
        memberDialog.setListener(new MemberDialog.Listener() {
            @Override
            public void onOpenMember() {
                Intent intent = new Intent(CheckHomeWorkActivity.this, WebActivity.class);
                String url = "https://app.example/melon/pages/vip/index?curIndex=0&token=" + MxApplication.token;
                intent.putExtra("url", url);
                startActivity(intent);
                TrackUtils.track("teacher_correct.open_member_pop.open.0", "", "", "card", TrackUtils.CARD_TYPE, 0L);
            }

            @Override
            public void onCancel() {
            }
        });
        memberDialog.show();
    }

    /**
     * Slides the top panel up by its own height and the bottom panel down by its own height, both
     * over 600 ms. Because setFillAfter is false, both panels return to place when the animations
     * end.
     */
    public final void slideOutToCamera() {
        TranslateAnimation slideUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slideUp.setDuration(600);
        slideUp.setFillAfter(false);
        llTop.startAnimation(slideUp);

        TranslateAnimation slideDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideDown.setDuration(600);
        slideDown.setFillAfter(false);
        flBottom.startAnimation(slideDown);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(CheckHomeWorkActivity.this, MxCameraActivity.class);
                CheckHomeWorkActivity.this.startActivity(intent);
                // The root is hidden after the camera screen is started, and onResume shows it
                // again on return.
                mRootView.setVisibility(View.GONE);
                overridePendingTransition(R.anim.carmen_in, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Every return to the screen refreshes the correction and membership state and makes visible
     * the root that slideOutToCamera hid.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecentCorrection();
        loadMemberInfo(false);
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window gains focus, the top panel is stored in the static
            // MxApplication.view.
            MxApplication.view = findViewById(R.id.ll_check_top);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddStudentDialogDismiss(AddStudentEvent event) {
        // Type 2 fetches the student list again, type 1 closes the screen, and any other type is
        // ignored.
        if (event.type == 2) {
            loadStudentList();
        } else if (event.type == 1){
            finish();
        }
    }
}
