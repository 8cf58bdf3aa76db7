/*
 * Drives the account tab screen: the signed-in user's avatar, the selected student's grade and
 * school, membership status, a rotating activity banner, and a two-column grid of subjects with
 * their linked teachers. Data comes from several GET requests fired on resume or when the tab is
 * unhidden; the student list response chains into the subject list, class list and base info
 * loads, so the fields currentStudent, students and subjects are shared state filled in that
 * order. Teacher linking runs through a chain: code dialog, server lookup, confirm dialog, join
 * request, then a class list reload. A poster with the student's name and a QR image can be
 * rendered off-screen to a bitmap and sent to a WeChat chat. Automatic exposure tracking is
 * filtered by the hidden flag, and by shownActivityIds so that each banner activity is reported
 * once per showing of the tab.
 */
package com.norvira.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norvira.app.R;
import com.norvira.app.bean.BannerBean;
import com.norvira.app.bean.BaseInfoBean;
import com.norvira.app.bean.ClassListBean;
import com.norvira.app.bean.FindTeacherBean;
import com.norvira.app.bean.MemberInfoBean;
import com.norvira.app.bean.MessageBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.bean.SubjectBean;
import com.norvira.app.event.StudentInfoChangeEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.views.MxScrollView;
import com.norvira.app.ui.views.RatioRelativeLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import mx.client.common.adapter.HomeWorkAdapter;
import g.q.a.e.ApiCallback;
import mx.client.common.ui.base.BaseFragment;
import mx.client.common.ui.widget.BindTeacherDialog;
import common.app.core.ui.widget.ShadowDrawable;
import mx.client.common.ui.widget.SpaceItemDecoration;
import mx.client.common.ui.widget.StudentSwitchDialog;
import mx.client.common.ui.widget.TeacherCodeDialog;
import g.q.a.g.DisplayUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.StatusBarUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on members inherited from BaseFragment, such as activity, rootView, parseJson, isSuccess,
 * handleError, showToast and the showLoadingDialog/dismissDialog pair.
 */
public class UserFragment extends BaseFragment {
    @BindView(R.id.rl_user_change)
    public RelativeLayout rlUserChange;
    @BindView(R.id.iv_user_avatar)
    public CircleImageView ivUserAvatar;
    @BindView(R.id.iv_user_complete_info)
    public ImageView ivUserCompleteInfo;
    @BindView(R.id.iv_user_school_line)
    public ImageView ivLine;
    @BindView(R.id.ll_user_school_info)
    public LinearLayout llSchoolInfo;
    @BindView(R.id.tv_user_grade)
    public TextView tvUserGrade;
    @BindView(R.id.tv_user_school)
    public TextView tvUserSchool;
    @BindView(R.id.ll_user_student_info)
    public LinearLayout llUserStudentInfo;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.iv_user_vip_txt)
    public ImageView ivUserVipTxt;
    @BindView(R.id.iv_user_vip_ring)
    public ImageView ivUserVipRing;
    @BindView(R.id.iv_user_vip_crown)
    public ImageView ivUserVipCrown;
    @BindView(R.id.tv_user_expired_time)
    public TextView tvExpiredTime;
    @BindView(R.id.iv_user_open_vip)
    public ImageView ivUserOpenVip;
    /**
     * Its children act as an indexed row: child i opens the VIP page with curIndex i, and every
     * child's background switches together between the member and non-member styles.
     */
    @BindView(R.id.ll_user_vip_desc)
    public LinearLayout llUserVipDesc;
    @BindView(R.id.ll_user_util)
    public LinearLayout llUtil;
    @BindView(R.id.ll_user_header)
    public LinearLayout llHeader;

    @BindView(R.id.rrl_banner_container)
    public RatioRelativeLayout rrlBannerContainer;
    /**
     * Made VISIBLE when the unread count is positive and INVISIBLE otherwise, so the indicator
     * keeps its layout space in both states.
     */
    @BindView(R.id.user_msg)
    public View msgIndicator;
    @BindView(R.id.ll_user_message)
    public LinearLayout llUserMessage;
    @BindView(R.id.ll_user_config)
    public LinearLayout llUserConfig;
    @BindView(R.id.ll_user_setting)
    public LinearLayout llUserSetting;
    @BindView(R.id.ll_user_opinion)
    public LinearLayout llUserOpinion;
    @BindView(R.id.ll_user_home_work)
    public LinearLayout llHomeWork;
    @BindView(R.id.rv_user_home_work)
    public RecyclerView rvUserHomeWork;
    @BindView(R.id.ll_user_title)
    public LinearLayout llUserTitle;
    @BindView(R.id.iv_user_title_avatar)
    public CircleImageView ivUserTitleAvatar;
    @BindView(R.id.tv_user_title_name)
    public TextView tvUserTitleName;
    @BindView(R.id.iv_user_title_vip)
    public ImageView ivUserTitleVip;
    @BindView(R.id.scroll_view_user)
    public MxScrollView scrollView;
    @BindView(R.id.banner_user)
    public Banner banner;
    @BindView(R.id.iv_user_vip_bg)
    public ImageView ivVipBg;
    @BindView(R.id.cl_user_xueba)
    public ConstraintLayout clUserXueba;
    /**
     * After setupBanner runs, this is the same list instance the banner adapter holds; later loads
     * clear and refill it rather than replace it, so click positions and exposure lookups index
     * the items actually shown.
     */
    public List<BannerBean.DataBean> banners;
    /**
     * Cached on the first scroll callback because the view has no measured height during initView;
     * 0 means not measured yet.
     */
    public int titleHeight;
    public int avatarHeight;
    /**
     * Filled lazily by fetchQrCodeUrl when a teacher code dialog opens and reused afterwards; the
     * poster loads its QR image from this value.
     */
    public String qrCodeUrl;

    /**
     * Grade text of the last bound student; handleStudentList compares it with the newest list to
     * detect a grade change.
     */
    public String grade;
    /**
     * The student marked with selectStatus 1 in the latest list, or the one restored from
     * preferences at start; null when the account has no students, which disables every subject
     * and skips class loading.
     */
    public StudentListBean.DataBean currentStudent;
    public List<StudentListBean.DataBean> students;
    public HomeWorkAdapter homeWorkAdapter;
    /**
     * The same list instance is handed to HomeWorkAdapter, so refreshes mutate it in place and
     * notifyDataSetChanged shows the new values.
     */
    public List<SubjectBean.DataBean> subjects;
    public BaseInfoBean.DataBean baseInfo;
    /**
     * Kept in a field so the asynchronous teacher lookup can show errors on, or dismiss, the
     * dialog that started it.
     */
    public TeacherCodeDialog teacherCodeDialog;
    /**
     * Mirrors the last onHiddenChanged value; onResume and trackEvent read it to skip work while
     * another tab is showing.
     */
    public boolean hidden = false;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread creating the
     * fragment; the share worker thread posts to it so that hiding the loading indicator happens
     * on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            dismissDialog();
        }
    };
    /**
     * Banner activity ids already reported in this showing; cleared whenever the tab is resumed or
     * unhidden so exposures count again.
     */
    public List<Integer> shownActivityIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView() {
        // The cached student is restored first so the header shows a name before any network
        // reply; both layout steps need the status bar height.
        restoreCurrentStudent();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        setupHeaderPadding(statusBarHeight);
        setupScrollListener(statusBarHeight);

        applyCardStyle(llUtil);
        applyCardStyle(llHomeWork);

        bindVipDescClicks();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Gives a card a white fill and a faint translucent black shadow, with the two sizes given in
     * dp (10 and 3) converted to pixels for the screen density.
     */
    public final void applyCardStyle(View view) {
        ShadowDrawable.apply(view, Color.parseColor("#FFFFFF"), DisplayUtils.dp2px(activity, 10f),
                Color.parseColor("#10000000"), DisplayUtils.dp2px(activity, 3f), 0, 0);
    }

    @Override
    public void initData() {
        // Only the banner is requested here; the student, member and message loads come from
        // onResume, and the loading indicator is hidden by the student list or subject list
        // callbacks.
        showLoadingDialog();
        loadActivityPrizes();
    }

    public final void loadMessageCount() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/msg/serve/home")).tag(this).build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                MessageBean messageBean = JsonUtils.fromJson(response, MessageBean.class);
                // A reply without data leaves the indicator in whatever state it was.
                if (messageBean.getData() == null) return;
                if (messageBean.getData().getCount() > 0) {
                    msgIndicator.setVisibility(View.VISIBLE);
                } else {
                    msgIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public final void loadMemberInfo() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/member/getMemberInfo")).tag(this).build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                handleMemberInfo(response);
            }
        });
    }

    /**
     * Failures only print the stack trace, so the banner keeps its previous content and
     * visibility.
     */
    public final void loadActivityPrizes() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/activityPrize/list/activity")).tag(this).build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        handleBannerResponse(response);
                    }
                });
    }

    /**
     * Hides the banner container for a null or empty list; on the first non-empty list setupBanner
     * builds the adapter, and on later lists the existing one is refilled and restarted. Both
     * paths then report exposure for the current page.
     */
    public final void handleBannerResponse(String response) {
        BannerBean bannerBean = parseJson(response, BannerBean.class, false);
        if (bannerBean.getData() == null) {
            rrlBannerContainer.setVisibility(View.GONE);
            return;
        }
        if (bannerBean.getData().size() == 0) {
            rrlBannerContainer.setVisibility(View.GONE);
            return;
        }
        rrlBannerContainer.setVisibility(View.VISIBLE);
        // An adapter is present only after setupBanner ran, so banners is already the adapter's
        // list and is refilled in place.
        if (banner.getAdapter() != null) {
            banners.clear();
            banners.addAll(bannerBean.getData());
            banner.setDatas(banners);
            reportBannerExposure("1156", TrackUtils.SOURCE_AUTO, "");
            banner.start();
            return;
        }
        setupBanner(bannerBean);
        reportBannerExposure("1156", TrackUtils.SOURCE_AUTO, "");
    }

    /**
     * Stores the response list in banners, binds each item's image URL into the holder's image
     * view, and wires click and page-change tracking.
     */
    public final void setupBanner(BannerBean bannerBean) {
        banners = bannerBean.getData();
        banner.setAdapter(new BannerImageAdapter<BannerBean.DataBean>(banners) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean.DataBean data, int position, int size) {
                Glide.with(holder.itemView).load(data.getMxAmImage()).into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Looks up the clicked item by the position the banner passes in, then opens its
                // URL resolved through UrlUtils.getWebUrl.
                BannerBean.DataBean dataBean = banners.get(position);
                openWebPage(UrlUtils.getWebUrl(dataBean.getMxAmUrl()));
                // The member flag is read from the "vip" preference with false as default; members
                // are tagged 1 and everyone else 2, so a non-member clicking item 2 tracks key
                // me.belt.0.2 with userMemberType 2.
                boolean member = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE)
                        .getBoolean("vip", false);
                int userType = member ? 1 : 2;
                HashMap<String, String> params = new HashMap<>();
                params.put("activityId", dataBean.getId() + "");
                params.put("userMemberType", userType + "");
                TrackUtils.track("me.belt.0." + position, "1157", "me", "activity",
                        TrackUtils.SOURCE_CLICK, 0, params);
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change attempts an exposure report; reportBannerExposure's id set keeps
            // each activity to one report per showing.
            @Override
            public void onPageSelected(int position) {
                reportBannerExposure("1156", TrackUtils.SOURCE_AUTO, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The failure callback is empty; only a successful reply hides the loading indicator here.
     */
    public final void loadSubjectList() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/appSubject/list")).tag(this).build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        handleSubjectList(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * The first reply becomes the subjects list and is passed to a new adapter; later replies are
     * copied into that same list. After enabling or disabling subjects for the current student,
     * the class list is requested to fill in teacher names.
     */
    public final void handleSubjectList(String response) {
        SubjectBean subjectBean = parseJson(response, SubjectBean.class, false);
        if (subjectBean.getData() == null) return;
        if (subjects == null) {
            subjects = subjectBean.getData();
        } else {
            subjects.clear();
            subjects.addAll(subjectBean.getData());
        }
        updateSubjectEnableState();
        if (homeWorkAdapter == null) {
            // Two cells per row, scrolling vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvUserHomeWork.setLayoutManager(layoutManager);
            homeWorkAdapter = new HomeWorkAdapter(subjects);
            rvUserHomeWork.setAdapter(homeWorkAdapter);
            rvUserHomeWork.addItemDecoration(new SpaceItemDecoration());
            // Click listeners are attached once, when the adapter is created.
            setupHomeWorkList();
        } else {
            homeWorkAdapter.notifyDataSetChanged();
        }
        // Returns without a request when no student is selected.
        loadClassList();
    }

    /**
     * Every subject is enabled exactly when a student is selected; with no student all are
     * disabled.
     */
    public final void updateSubjectEnableState() {
        if (subjects != null) {
            for (SubjectBean.DataBean subject : subjects) {
                subject.setEnable(currentStudent != null);
            }
        }
    }

    public final void loadClassList() {
        if (currentStudent == null) return;
        // Sends the selected student's id; unlike most loads in this class the request carries no
        // tag.
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/class/list"))
                .addParams("studentId", currentStudent.getId() + "").build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                applyClassList(response);
            }
        });
    }

    /**
     * Ignored until subjects exist. For each subject, teacher name and homework status are reset
     * first so subjects no longer in any class show empty, then the first class with the same
     * subjectId supplies teacher, status and classId; e.g. subject 3 against classes with
     * subjectId 2 and 3 takes the second class's values.
     */
    public final void applyClassList(String response) {
        if (subjects == null) return;
        ClassListBean classList = parseJson(response, ClassListBean.class, false);
        if (classList != null && classList.getData() != null) {
            for (SubjectBean.DataBean subject : subjects) {
                subject.setTearcherName("");
                subject.setHomeworkStatus(0);
                for (ClassListBean.DataBean data : classList.getData()) {
                    if (subject.getId() == data.getSubjectId()) {
                        subject.setTearcherName(data.getTeacher());
                        subject.setHomeworkStatus(data.getHomeworkStatus());
                        subject.setClassId(data.getClassId());
                        break;
                    }
                }
            }
            // subjects is only assigned in handleSubjectList, which also creates the adapter, so
            // the adapter exists whenever this line runs.
            homeWorkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up two callbacks on the adapter: one receives a subject position and starts teacher
     * linking, the other opens that subject's work wall in the web page.
     */
    public final void setupHomeWorkList() {
        homeWorkAdapter.addChildClickViewIds(R.id.btn_bind_teacher);
        homeWorkAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the code dialog for this subject position and prefetches the QR URL now,
                // since the poster that needs it is reached only later in this flow.
                showTeacherCodeDialog(position);
                fetchQrCodeUrl();
                trackEvent("me.homework_wall.relate_teacher.0", "1108", "", "", TrackUtils.SOURCE_CLICK, 0);
            }
        });
        homeWorkAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SubjectBean.DataBean subjectBean = subjects.get(position);
                // 已关联老师的科目才能打开作业墙
                if (!TextUtils.isEmpty(subjectBean.getTearcherName())) {
                    String url = "https://app.study-site.example/melon/pages/teacher/workWall?" +
                            "subject=" + subjectBean.getEsName() +
                            "&subjectId=" + subjectBean.getId() +
                            "&classId=" + subjectBean.getClassId() +
                            "&token=" + MxApplication.token;
                    openWebPage(url);
                }
            }
        });
    }

    /**
     * Does nothing once a URL is cached; a failed or unsuccessful reply leaves it empty, so the
     * next dialog opening tries again.
     */
    public final void fetchQrCodeUrl() {
        if (!TextUtils.isEmpty(qrCodeUrl)) return;
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/app/client/xcx/qr")).build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                ResultBean resultBean = parseJson(response, ResultBean.class, false);
                if (resultBean == null || !isSuccess(resultBean.getCode())) return;
                qrCodeUrl = resultBean.getData().toString();
            }
        });
    }

    /**
     * The hidden field is updated before anything else so trackEvent sees the new state. Becoming
     * visible refreshes banner, students, membership and messages, clears exposure ids and tracks
     * a page view; becoming hidden stops banner auto-play.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            loadActivityPrizes();
            loadStudentList();
            loadMemberInfo();
            loadMessageCount();
            shownActivityIds.clear();
            trackEvent("me.0.0.0", "1115", "", "", TrackUtils.SOURCE_AUTO, 0);
            banner.start();
        } else {
            banner.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stop();
    }

    /**
     * Runs the refresh only while this tab is the visible one; the banner is not reloaded here,
     * but exposure for its current page is reported again after the ids are cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            loadStudentList();
            loadMemberInfo();
            loadMessageCount();
            trackEvent("me.0.0.0", "1115", "", "", TrackUtils.SOURCE_AUTO, 0);
            shownActivityIds.clear();
            reportBannerExposure("1156", TrackUtils.SOURCE_AUTO, "");
            banner.start();
        }
    }

    /**
     * A failed request still loads base info so the header can show the account's mobile number
     * and avatar; both paths hide the loading indicator.
     */
    public final void loadStudentList() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/list")).tag(this).build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                loadBaseInfo();
                dismissDialog();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                handleStudentList(response);
                dismissDialog();
            }
        });
    }

    /**
     * Persists the list, picks the selected student, then loads subjects or classes and finally
     * base info, which rebinds the header from the state set here.
     */
    public final void handleStudentList(String response) {
        StudentListBean studentListBean = parseJson(response, StudentListBean.class, false);
        // 年级变化时通知全局
        StudentListBean.DataBean selected = null;
        if (studentListBean.getData() != null) {
            for (StudentListBean.DataBean student : studentListBean.getData()) {
                if (student.getSelectStatus() == 1 && selected == null) selected = student;
            }
        }
        if (grade != null && selected != null && selected.getEducation() != null) {
            String oldGrade = "" + grade;
            String newGrade = "" + selected.getEducation().getGrade();
            if (!TextUtils.equals(oldGrade, newGrade)) {
                this.grade = selected.getEducation().getGrade();
                MxApplication.gradeChanged = true;
            }
        }
        if (studentListBean.getData() == null) return;
        // The raw reply is stored under "student" so restoreCurrentStudent can decide at the next
        // start whether to show the switch control.
        activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit().putString("student", response).commit();

        this.students = studentListBean.getData();
        if (students.size() > 0) {
            // The first student with selectStatus 1 becomes current and is saved and bound; if
            // none is marked, currentStudent keeps its previous value.
            for (StudentListBean.DataBean student : students) {
                if (student.getSelectStatus() == 1) {
                    this.currentStudent = student;
                    saveCurrentStudent();
                    bindStudentInfo(currentStudent);
                    break;
                }
            }
            updateSubjectEnableState();
            // With subjects already loaded only classes are refetched; otherwise the subject list
            // is loaded, and it requests the class list itself.
            if (subjects != null) {
                loadClassList();
            } else {
                loadSubjectList();
            }
        } else {
            // No students: the header falls back to the account's mobile number (once base info
            // exists), the persisted current student is removed, and every subject loses its
            // teacher and is disabled.
            if (baseInfo != null) {
                tvUserName.setText(baseInfo.getMobile());
                tvUserTitleName.setText(baseInfo.getMobile());
                ivUserCompleteInfo.setVisibility(View.VISIBLE);
                llSchoolInfo.setVisibility(View.GONE);

                updateStudentInfoLayout(false);
            }
            currentStudent = null;
            activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit().remove("currentStudent").commit();
            if (subjects != null) {
                for (SubjectBean.DataBean subject : subjects) {
                    subject.setTearcherName("");
                    subject.setEnable(false);
                }
                if (homeWorkAdapter != null) {
                    homeWorkAdapter.notifyDataSetChanged();
                }
            } else {
                loadSubjectList();
            }
        }
        loadBaseInfo();
    }

    public final void loadBaseInfo() {
        // Uses StringCallback rather than ApiCallback, so replies arrive through onResponse and
        // onError.
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/app/user/baseInfo")).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogUtils.log(response);
                handleBaseInfo(response);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the account data, loads the head image into both the header and the floating title
     * avatars, then binds either the current student or the mobile-number fallback.
     */
    public final void handleBaseInfo(String response) {
        BaseInfoBean baseInfoBean = parseJson(response, BaseInfoBean.class, false);
        if (baseInfoBean == null) return;
        if (baseInfoBean.getData() == null) return;
        this.baseInfo = baseInfoBean.getData();
        Glide.with(activity).load(this.baseInfo.getHeadImg())
                .error(R.drawable.avatar).into(ivUserAvatar);
        Glide.with(activity).load(this.baseInfo.getHeadImg())
                .error(R.drawable.avatar).into(ivUserTitleAvatar);
        if (currentStudent != null) {
            // The switch control appears only when there is more than one student; e.g. two
            // students give true, removing the 8dp top margin and showing rlUserChange.
            if (students != null && students.size() > 1) {
                updateStudentInfoLayout(true);
            } else {
                updateStudentInfoLayout(false);
            }
            bindStudentInfo(currentStudent);
        } else {
            tvUserName.setText(baseInfoBean.getData().getMobile());
            tvUserTitleName.setText(baseInfoBean.getData().getMobile());
            ivUserCompleteInfo.setVisibility(View.VISIBLE);
            llSchoolInfo.setVisibility(View.GONE);
            updateStudentInfoLayout(false);
        }
    }

    /**
     * Info counts as complete when education exists and either gradeId is 0 or school, class and
     * tbs are all non-empty; e.g. gradeId 5 with a school but an empty class shows the
     * complete-info prompt. The grade is also copied into the grade field that handleStudentList
     * compares.
     */
    public final void bindStudentInfo(StudentListBean.DataBean studentInfo) {
        tvUserName.setText(studentInfo.getStudentName());
        tvUserTitleName.setText(studentInfo.getStudentName());
        llSchoolInfo.setVisibility(View.VISIBLE);
        StudentListBean.DataBean.EducationBean educationBean = studentInfo.getEducation();
        boolean infoComplete = educationBean != null && (educationBean.getGradeId() == 0 ||
                (!TextUtils.isEmpty(educationBean.getStudentSchool())
                        && !TextUtils.isEmpty(educationBean.getStudentClass())
                        && !TextUtils.isEmpty(educationBean.getTbs())));
        if (infoComplete) {
            ivUserCompleteInfo.setVisibility(View.GONE);
        } else {
            ivUserCompleteInfo.setVisibility(View.VISIBLE);
        }
        if (educationBean != null) {
            this.grade = educationBean.getGrade();
            tvUserGrade.setText(educationBean.getGrade());
            if (!TextUtils.isEmpty(educationBean.getStudentSchool())) {
                tvUserSchool.setText(educationBean.getStudentSchool());
                ivLine.setVisibility(View.VISIBLE);
            } else {
                ivLine.setVisibility(View.GONE);
                tvUserSchool.setText("");
            }
        } else {
            ivLine.setVisibility(View.GONE);
        }
    }

    /**
     * When the switch control is shown, the student info block loses its 8dp top margin; otherwise
     * the margin is 8dp converted to pixels.
     */
    public final void updateStudentInfoLayout(boolean shouldShow) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llUserStudentInfo.getLayoutParams();
        layoutParams.topMargin = shouldShow ? 0 : DisplayUtils.dp2px(activity, 8f);
        llUserStudentInfo.setLayoutParams(layoutParams);
        rlUserChange.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public final void setupScrollListener(int statusBarHeight) {
        scrollView.setOnScrollListener(new MxScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // Compares the avatar's bottom edge on screen with the title bar height: once the
                // bottom rises to or above the bar, the floating title appears. E.g. titleHeight
                // 200, avatarHeight 150, avatar top at 40 gives 190, so the title shows and one
                // exposure is tracked.
                int avatarLocation[] = new int[2];
                ivUserAvatar.getLocationOnScreen(avatarLocation);
                int avatarY = avatarLocation[1];
                if (titleHeight == 0) {
                    titleHeight = llUserTitle.getMeasuredHeight();
                }
                if (avatarHeight == 0) {
                    avatarHeight = ivUserAvatar.getMeasuredHeight();
                }
                // 头像滚到标题栏下方时显示悬浮标题栏
                if (avatarY + avatarHeight > titleHeight) {
                    // Returning early when the visibility is already right keeps the exposure from
                    // being tracked on every scroll step.
                    if (llUserTitle.getVisibility() == View.GONE) return;
                    llUserTitle.setVisibility(View.GONE);
                } else {
                    if (llUserTitle.getVisibility() == View.VISIBLE) return;
                    llUserTitle.setVisibility(View.VISIBLE);
                    trackEvent("me.top_float.membership.0", "1139", "", "", TrackUtils.SOURCE_AUTO, 0);
                }
            }
        });
    }

    public final void setupHeaderPadding(int statusBarHeight) {
        // Pushes header content below the status bar by using its height as top padding.
        llHeader.setPadding(llHeader.getPaddingLeft(), statusBarHeight,
                llHeader.getPaddingRight(), llHeader.getPaddingBottom());

        llUserTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, after the first layout, when
                // the title bar's measured height is known.
                llUserTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llUserTitle.setPadding(llUserTitle.getPaddingLeft(), statusBarHeight, llUserTitle.getPaddingRight(), 0);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llUserTitle.getLayoutParams();
                // Grows the bar by the status bar height so the added padding does not shrink its
                // content; e.g. measured 120 plus 60 gives 180.
                layoutParams.height = llUserTitle.getMeasuredHeight() + statusBarHeight;
                llUserTitle.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Shows the switch control only when the cached list holds more than one student, then binds
     * the saved current student, if any, so the header is filled before the network replies.
     */
    public final void restoreCurrentStudent() {
        SharedPreferences sp = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE);
        StudentListBean studentListBean = parseJson(sp.getString("student", ""), StudentListBean.class, false);
        if (studentListBean == null || studentListBean.getData() == null || studentListBean.getData().size() <= 1) {
            rlUserChange.setVisibility(View.GONE);
        } else {
            rlUserChange.setVisibility(View.VISIBLE);
        }
        String studentJson = sp.getString("currentStudent", "");
        StudentListBean.DataBean student = JsonUtils.fromJson(studentJson, StudentListBean.DataBean.class);
        this.currentStudent = student;
        if (this.currentStudent != null) {
            bindStudentInfo(this.currentStudent);
        }
    }

    public final void setVipBackground(int resId) {
        Glide.with(activity).load(resId).into(ivVipBg);
    }

    /**
     * Every web page opens in WebActivity with the address in the "url" extra.
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentInfoChanged(StudentInfoChangeEvent event) {
        loadStudentList();
    }

    /**
     * Tracked cases set key, code and label, then fall through to trackEvent; switching student,
     * settings and feedback return early and track nothing.
     */
    @OnClick({R.id.cl_user_xueba, R.id.iv_user_open_vip, R.id.rl_user_change, R.id.ll_user_student_info,
            R.id.ll_user_message, R.id.ll_user_setting, R.id.ll_user_opinion})
    public void onViewClicked(View view) {
        String key = "", labelId = "", source = "", code = "";
        switch (view.getId()) {
            case R.id.cl_user_xueba:
                openVipPage(0);
                key = "me.card.0.0";
                code = "1137";
                labelId = "VIP_intro";
                source = TrackUtils.SOURCE_CLICK;
                break;
            case R.id.iv_user_open_vip:
                // The VIP page opens only while the floating title bar is showing; the click is
                // tracked either way.
                if (llUserTitle.getVisibility() == View.VISIBLE) {
                    openVipPage(0);
                }
                key = "me.top_float.membership.0";
                code = "1140";
                labelId = "VIP_intro";
                source = TrackUtils.SOURCE_CLICK;
                break;
            case R.id.rl_user_change:
                showStudentSwitchDialog();
                return;
            case R.id.ll_user_student_info:
                openWebPage(UrlUtils.getWebUrl("/melon/pages/mine/children/children"));
                key = "me.top.student_info.0";
                code = "1138";
                labelId = "student_info";
                source = TrackUtils.SOURCE_CLICK;
                break;
            case R.id.ll_user_message:
                openWebPage(UrlUtils.getWebUrl("/melon/pages/mine/message/message"));
                key = "me.toolbar.message_box.0";
                labelId = "message_box";
                source = TrackUtils.SOURCE_CLICK;
                code = "1167";
                break;
            case R.id.ll_user_setting:
                openWebPage(UrlUtils.getWebUrl("/melon/pages/setting/index"));
                return;
            case R.id.ll_user_opinion:
                openWebPage(UrlUtils.getWebUrl("/melon/pages/feedback/feedback"));
                return;
            default:
                return;
        }
        trackEvent(key, code, "", labelId, source, 0);
    }

    /**
     * index becomes the page's curIndex: 0 from the header card, or a child's position from the
     * benefits row. The app-wide token is appended as a query parameter.
     */
    public final void openVipPage(int index) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "https://app.study-site.example/melon/pages/vip/index?curIndex=" + index
                + "&token=" + MxApplication.token);
        startActivity(intent);
    }

    /**
     * Automatic events are dropped while the tab is hidden; click events are always sent.
     */
    public final void trackEvent(String key, String code, String depId, String labelId, String source, long duration) {
        // 页面隐藏时不上报自动曝光
        if (TextUtils.equals(source, TrackUtils.SOURCE_AUTO) && hidden) return;
        TrackUtils.track(key, code, depId, labelId, source, duration);
    }

    /**
     * Stored as JSON under "currentStudent" and read back by restoreCurrentStudent; commit writes
     * synchronously.
     */
    public final void saveCurrentStudent() {
        String studentJson = JsonUtils.toJson(currentStudent);
        activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE).edit()
                .putString("currentStudent", studentJson).commit();

    }

    /**
     * A bottom popup explains teacher linking; the window is dimmed to 0.6 alpha while it shows,
     * and the dismiss listener restores 1 however the popup closes.
     */
    public final void showBindTeacherPopup() {
        View popupView = View.inflate(activity, R.layout.popup_bind_teacher_desc, null);
        ImageView ivClose = popupView.findViewById(R.id.iv_close);
        LinearLayout llOpenWechat = popupView.findViewById(R.id.ll_open_wechat);

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        llOpenWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the explanation, then renders and shares the teacher-number poster.
                popupWindow.dismiss();
                showTeacherNumberPoster();
                trackEvent("me.why_relate_float.open_wechat.0", "1110", "", "",
                        TrackUtils.SOURCE_CLICK, 0);
            }
        });
    }

    /**
     * A new dialog replaces the stored one on each call; idx is the subject position carried
     * through the lookup, confirmation and join steps.
     */
    public final void showTeacherCodeDialog(int idx) {
        teacherCodeDialog = new TeacherCodeDialog(activity, R.style.Dialog);
        teacherCodeDialog.show();
        teacherCodeDialog.setOnTeacherCodeListener(new TeacherCodeDialog.OnTeacherCodeListener() {
            @Override
            public void onConfirm() {
                teacherCodeDialog.dismiss();
                showBindTeacherPopup();
                trackEvent("me.relate_teacher_pop.ask.0", "1109", "", "",
                        TrackUtils.SOURCE_CLICK, 0);
            }

            @Override
            public void onInput(String code) {
                // The entered code is looked up as a class number for the subject at idx.
                queryTeacherByClassNumber(code, idx);
                trackEvent("me.relate_teacher_pop.next.0", "1111", "", "",
                        TrackUtils.SOURCE_CLICK, 0);
            }
        });
    }

    public final void queryTeacherByClassNumber(String code, int idx) {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/teacher/class/find"))
                .addParams("classNumber", code).build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.log(response);
                handleTeacherFound(response, idx);
            }
        });
    }

    /**
     * An unsuccessful reply shows the server message in the still-open dialog. On success the
     * teacher's subject must equal the chosen one; e.g. choosing subject id 2 and finding a
     * teacher with subjectId 5 keeps the dialog open with an error naming the chosen subject.
     */
    public final void handleTeacherFound(String response, int idx) {
        FindTeacherBean findTeacherBean = parseJson(response, FindTeacherBean.class, false);
        if (findTeacherBean != null) {
            if (isSuccess(findTeacherBean.getCode())) {
                // 老师的科目必须与所选科目一致
                if (findTeacherBean.getData().getSubjectId() != this.subjects.get(idx).getId()) {
                    teacherCodeDialog.showError("请输入" + this.subjects.get(idx).getEsName() + "老师的教学编号");
                    return;
                }
                teacherCodeDialog.dismiss();
                showRelateTeacherDialog(findTeacherBean.getData(), idx);
            } else {
                teacherCodeDialog.showError(findTeacherBean.getMsg());
            }
        }
    }

    public final void showRelateTeacherDialog(FindTeacherBean.DataBean bean, int idx) {
        BindTeacherDialog dialog = new BindTeacherDialog(activity, R.style.Dialog, bean);
        dialog.show();
        dialog.setConfirmListener(new BindTeacherDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                bindTeacherToClass(bean, idx, dialog);
                trackEvent("me.relate_teacher_pop.relate.0", "1112", "", "", TrackUtils.SOURCE_CLICK, 0);
            }
        });
    }

    /**
     * Posts a JSON body with the found class id, the current student's id and the teacher's
     * subject id. On success the dialog closes and the class list reloads so the subject cell
     * shows its teacher; loading is hidden on every success and failure path.
     */
    public final void bindTeacherToClass(FindTeacherBean.DataBean bean, int idx, BindTeacherDialog dialog) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", bean.getId() + "");
        params.put("studentId", currentStudent.getId() + "");
        params.put("subjectId", bean.getSubjectId() + "");
        String json = JsonUtils.mapToJson(params);
        OkHttpUtils.postString().url(UrlUtils.getApiUrl("/student/class/join"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        handleError(e);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        ResultBean resultBean = parseJson(response, ResultBean.class, false);
                        if (resultBean != null) {
                            if (isSuccess(resultBean.getCode())) {
                                dialog.dismiss();
                                loadClassList();
                                showToast("关联成功");
                            } else {
                                // An unsuccessful reply leaves the dialog open and passes the
                                // server message to com.hjq.toast.ToastUtils.show.
                                com.hjq.toast.ToastUtils.show(resultBean.getMsg());
                            }
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Inflates the poster without attaching it to a window and greets the teacher on behalf of the
     * current student. The Glide target's onResourceReady puts the loaded QR Drawable into its
     * view and then shares the poster; the loading indicator stays up until the worker thread
     * posts to handler, or until the QR image fails to load (no URL fetched yet) and nothing is
     * shared.
     */
    public final void showTeacherNumberPoster() {
        showLoadingDialog();
        View view = View.inflate(activity, R.layout.layout_get_teacher_number, null);
        TextView tvStudentName = view.findViewById(R.id.tv_student_name);
        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code);
        ImageView ivPosterBg = view.findViewById(R.id.iv_poster_bg);

        Glide.with(activity).load(R.drawable.qr_code_bg).into(ivPosterBg);

        tvStudentName.setText("老师，我是" + currentStudent.getStudentName() + "同学");
        Glide.with(activity).load(qrCodeUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                ivQrCode.setImageDrawable(resource);
                shareViewToWeChat(view);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                dismissDialog();
            }
        });
    }

    /**
     * Lays the poster out at screen size on the calling thread, then captures and sends it on a
     * new thread. The transaction id is the current time in milliseconds, and WXSceneSession
     * targets a chat rather than a moment feed.
     */
    public final void shareViewToWeChat(View view) {
        int width = DisplayUtils.getScreenWidth(activity);
        int height = DisplayUtils.getScreenHeight(activity);
        measureAndLayoutView(view, width, height);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = captureViewBitmap(view);
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = wxMediaMessage;
                MxApplication.wxApi.sendReq(req);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Must run before captureViewBitmap, which sizes the bitmap from getWidth and getHeight; an
     * unlaid view has zero size, and Bitmap.createBitmap rejects zero dimensions.
     */
    public final void measureAndLayoutView(View view, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);

        // 测量View，宽度不超过给定宽度
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        );

        // 这一步很关键，在你执行完上面的代码之后measure过的大小并没有赋给View，所以还要执行下面的代码
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * ARGB_8888 uses four bytes per pixel, e.g. 1080 by 1920 is about 8.3 MB. The white fill keeps
     * transparent areas of the poster from coming out dark in the shared image.
     */
    public final Bitmap captureViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        canvas.drawColor(getResources().getColor(R.color.white));
        // 将View画到我们生成的Bitmap上
        view.draw(canvas);
        return viewBitmap;
    }

    public final void showStudentSwitchDialog() {
        // The switch control may show from the cached list before the student list has arrived;
        // until then there is nothing to switch between.
        if (students == null || currentStudent == null) return;
        // Marks the current student checked and moves it to the front of the shared students list,
        // which the dialog then displays.
        currentStudent.setChecked(true);
        if (students.indexOf(currentStudent) != 0) {
            students.remove(currentStudent);
            students.add(0, currentStudent);
        }
        StudentSwitchDialog dialog = new StudentSwitchDialog(activity, R.style.Dialog, students);
        dialog.setConfirmListener(new StudentSwitchDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The first checked student in list order is sent to the server and also passed to
                // EventBus.getDefault().post.
                for (StudentListBean.DataBean student : students) {
                    if (student.isChecked()) {
                        sendStudentCheck(student);
                        org.greenrobot.eventbus.EventBus.getDefault().post(student);
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the chosen student as JSON; on success the student list is reloaded, so the server's
     * selectStatus decides the new current student.
     */
    public final void sendStudentCheck(StudentListBean.DataBean student) {
        String json = JsonUtils.toJson(student);
        OkHttpUtils.postString().url(UrlUtils.getApiUrl("/student/check"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        loadStudentList();
                    }
                });
    }

    /**
     * Hides the member badges and expiry text, shows the open-membership button and switches both
     * backgrounds to the non-member style.
     */
    public final void showNonVipState() {
        ivUserVipCrown.setVisibility(View.GONE);
        ivUserVipRing.setVisibility(View.INVISIBLE);
        ivUserVipTxt.setVisibility(View.INVISIBLE);
        tvExpiredTime.setVisibility(View.INVISIBLE);
        ivUserTitleVip.setVisibility(View.GONE);
        ivUserOpenVip.setVisibility(View.VISIBLE);
        setVipBackground(R.drawable.open_vip_bg);
        setVipDescBackground(R.drawable.white_corner_bg);
    }

    public final void setVipDescBackground(int resBgId) {
        int childCount = llUserVipDesc.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = llUserVipDesc.getChildAt(i);
            child.setBackgroundResource(resBgId);
        }
    }

    /**
     * A user counts as a member only when data exists and its id is non-zero. The expiry text is
     * parsed and reformatted with the same yyyy-MM-dd pattern; parse reads from the start of the
     * text, so trailing time text is dropped. If parsing fails, the previous expiry text stays.
     */
    public final void handleMemberInfo(String response) {
        MemberInfoBean memberInfoBean = parseJson(response, MemberInfoBean.class, false);
        if (memberInfoBean.getData() == null || memberInfoBean.getData().getId() == 0) {
            showNonVipState();
        } else {
            ivUserVipCrown.setVisibility(View.VISIBLE);
            ivUserVipRing.setVisibility(View.VISIBLE);
            ivUserVipTxt.setVisibility(View.VISIBLE);
            tvExpiredTime.setVisibility(View.VISIBLE);
            ivUserTitleVip.setVisibility(View.VISIBLE);
            ivUserOpenVip.setVisibility(View.GONE);
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String parsedDate = inputFormat.format(inputFormat.parse(memberInfoBean.getData().getExpiredTime()));
                tvExpiredTime.setText(parsedDate + "到期");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setVipBackground(R.drawable.vip_bg);
            setVipDescBackground(R.drawable.alpha_white_corner_bg);
        }
    }

    public final void reportBannerExposure(String code, String source, String labelId) {
        if (banners != null && banners.size() > 0) {
            // Converts the banner's current item to an index into banners with
            // BannerUtils.getRealPosition and the real item count.
            int currentItem = this.banner.getCurrentItem();
            int count = this.banner.getRealCount();
            int realPos = BannerUtils.getRealPosition(true, currentItem, count);
            BannerBean.DataBean dataBean = banners.get(realPos);
            // 每个活动只上报一次曝光
            if (!shownActivityIds.contains(dataBean.getId())) {
                boolean member = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE).getBoolean("vip", false);
                int userType = member ? 1 : 2;
                HashMap<String, String> params = new HashMap<>();
                params.put("activityId", dataBean.getId() + "");
                params.put("userMemberType", userType + "");
                TrackUtils.track("me.belt.0." + realPos, code, "me",
                        labelId, source, 0, params);
                shownActivityIds.add(dataBean.getId());
            }
        }
    }

    public final void bindVipDescClicks() {
        int childCount = llUserVipDesc.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The loop variable is copied into a local for the anonymous listener to use; e.g. the
            // third child opens the VIP page with curIndex 2.
            int index = i;
            View child = llUserVipDesc.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVipPage(index);
                }
            });
        }
    }
}
