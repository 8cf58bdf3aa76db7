/*
 * Builds a study screen that shows course subjects as tabs for one grade. The grade id lives in
 * the global MxApplication.clientType and its label in MxApplication.gradeName. Both are set from
 * the student stored in shared preferences, or from the grade picker popup. loadCourseList fetches
 * that grade's subjects and drops the empty ones. It always makes sure a 语文 subject holds an extra
 * reading entry, then hands off to buildCourseTabs and setupTabs, which give each subject a
 * StudyChildFragment page in a ViewPager linked to a TabLayout. The "img" argument picks one of
 * two layouts: a scaled banner image, or a header that fades as the page scrolls. Each tab's
 * scroll position is saved in scrollOffsets and restored when that tab is shown again.
 */
package com.norvira.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norvira.app.R;
import com.norvira.app.bean.GradeListBean;
import com.norvira.app.bean.OnClickBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.bean.StudyCourseListBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.views.LockableNestedScrollView;
import com.zhy.http.okhttp.OkHttpUtils;

import shared.app.core.adapter.GradeAdapter;
import shared.app.core.adapter.TabPagerAdapter;
import g.q.a.e.ApiCallback;
import common.framework.app.listener.OnItemClickListener;
import mx.client.common.ui.base.BaseFragment;
import shared.app.core.ui.span.TextStyleSpan;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.DisplayUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;
import shared.text.span.SpanBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// Learning screen with course tabs.
public class StudyFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.toolbar_layout)
    public CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tabs)
    public TabLayout mTabLayout;
    @BindView(R.id.app_bar)
    public AppBarLayout barLayout;
    @BindView(R.id.tv_study_grade)
    public TextView tvGrade;
    @BindView(R.id.iv_study_top)
    public ImageView ivGrade;
    @BindView(R.id.tv_title_study)
    public TextView tvTitle;
    @BindView(R.id.ns_study)
    public LockableNestedScrollView nestedScrollView;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    @BindView(R.id.iv_top_study)
    public ImageView ivTop;

    /**
     * Filled by buildCourseTabs; index i names the tab whose page is fragments.get(i) and whose
     * data is the i-th subject of the parsed course list.
     */
    public String[] tabTitles = null;
    /**
     * One StudyChildFragment per tab, in tab order; cleared and rebuilt on every course reload, so
     * casts to StudyChildFragment elsewhere rely on this list holding only that type.
     */
    public List<Fragment> fragments;
    public Activity activity;
    public Context context;
    public StudentListBean.DataBean currentStudent;
    public PopupWindow gradePopup;
    /**
     * Set in getLayoutId from whether the "img" argument is non-empty; chooses the layout, the
     * header behaviour and the "isBanner" flag passed to each child page.
     */
    public boolean bannerMode = true;
    public String bannerUrl = "";
    public String pageUrl = "";
    /**
     * Stays null until loadGradeList succeeds; a grade click checks it to decide between showing
     * the popup at once and fetching first.
     */
    public List<GradeListBean.DataDTO> gradeList;
    /**
     * Maps a tab index to the last vertical scroll offset seen while that tab was current; reset
     * to 0 for every index whenever tabs are rebuilt.
     */
    public Map<Integer, Integer> scrollOffsets;
    /**
     * Index of the tab whose scroll offset is recorded and restored; updated by both the tab
     * listener and the page listener.
     */
    public int currentTabIndex = 0;
    /**
     * Subject data of the last selected tab, read back from that child's "data" argument.
     */
    public StudyCourseListBean.DataDTO currentCourse;

    /**
     * Creates the collections before the course request, because its response callback fills
     * fragments and scrollOffsets.
     */
    @Override
    public void initData() {
        fragments = new ArrayList<>();
        scrollOffsets = new HashMap<>();
        loadCourseList();
    }

    /**
     * Sets the title from MxApplication.courseName, resolves the current grade from the saved
     * student, and then sets up either the fading header or the banner image.
     */
    @Override
    public void initListener() {
        // The fixed title is set as plain text; any other course name is parsed as HTML before the
        // text style span is applied.
        if (TextUtils.equals(MxApplication.courseName, "教辅配套提分课")) {
            SpanBuilder ssb = new SpanBuilder();
            ssb.append("教辅配套提分课", new TextStyleSpan());
            tvTitle.setText(ssb);
        } else {
            SpanBuilder ssb = new SpanBuilder();
            ssb.append(Html.fromHtml(MxApplication.courseName), new TextStyleSpan());
            tvTitle.setText(ssb);
        }

        String studentStr = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE)
                .getString("currentStudent", "");
        // An empty or unparsable preference string is treated like no student, which leads to the
        // default grade below.
        currentStudent = JsonUtils.fromJson(studentStr, StudentListBean.DataBean.class);

        // With no student or no education data, the grade falls back to id "2" and the default
        // grade label.
        if (currentStudent == null || currentStudent.getEducation() == null) {
            MxApplication.clientType = "2";
            MxApplication.gradeName = "一年级";
            tvGrade.setText("一年级");
        } else {
            try {
                String grade = currentStudent.getEducation().getGrade();
                // A grade text without the grade marker also falls back to id "2", but its label
                // is still shown through the shared setText below.
                if (!grade.contains("年级")) {
                    MxApplication.clientType = "2";
                    MxApplication.gradeName = "一年级";
                } else {
                    MxApplication.clientType = currentStudent.getEducation().getGradeId() + "";
                    // Keeps the text before the first '(': a grade "X(Y)" is shown as "X". If
                    // there is no '(', indexOf returns -1, substring throws, and the catch applies
                    // the default grade instead.
                    MxApplication.gradeName = grade.substring(0, grade.indexOf('('));
                }
                tvGrade.setText(MxApplication.gradeName);
            } catch (Exception e) {
                MxApplication.clientType = "2";
                MxApplication.gradeName = "一年级";
                tvGrade.setText("一年级");
            }
        }

        // Without a banner, only the header fade is set up here; with a banner, the image is
        // loaded and scaled to fit the screen width.
        if (!bannerMode) {
            updateHeaderOnScroll();
        } else {
            TrackUtils.track("learn.banner.0.0", "11281", "", "", TrackUtils.TYPE_VIEW, 0L);
            Glide.with(context).load(bannerUrl).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    LogUtils.log(resource.getIntrinsicHeight() + "/hhh/" + resource.getIntrinsicWidth());
                    // Target width is the screen width minus 26 dp, and height keeps the image
                    // aspect ratio. For example, a 1080 px screen at density 3 gives w = 1080 − 78
                    // = 1002; a 750×300 image has ratio 2.5, so h = 400.
                    int sW = DisplayUtils.getScreenWidth(context);
                    // The cast assumes Glide delivered a BitmapDrawable for this URL.
                    Bitmap b = ((BitmapDrawable) resource).getBitmap();
                    float aspectRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                    //拉伸后的宽度
                    int w = (int) (sW - (26 * context.getResources().getDisplayMetrics().density));
                    //拉伸后的高度
                    int h = (int) (w / aspectRatio);
                    Bitmap newbmp = Bitmap.createScaledBitmap(b, w, h, true);
                    // MATRIX scale type with no matrix set draws the pre-scaled bitmap at its own
                    // size from the top-left, so the view adds no further scaling.
                    ivTop.setScaleType(ImageView.ScaleType.MATRIX);
                    ivTop.setImageDrawable(new BitmapDrawable(getResources(), newbmp));
                }
            });
        }
    }

    /**
     * Reads the arguments here because this runs before the layout is inflated; the fragment must
     * be created with an arguments bundle, since it is used without a null check.
     */
    @Override
    public int getLayoutId() {
        Bundle bundle = getArguments();
        bannerUrl = bundle.getString("img");
        pageUrl = bundle.getString("url");
        // A missing or empty "img" value selects the non-banner layout.
        bannerMode = !TextUtils.isEmpty(bannerUrl);
        TrackUtils.track("learn.0.0.0", "1128", "", "", TrackUtils.TYPE_VIEW, 0L);
        return bannerMode ? R.layout.fragment_study : R.layout.fragment_study2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the shared-preferences reads and the MainActivity cast in setupTabs.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Glide and DisplayUtils use this Context. It is set in onAttach, before the view callbacks
        // run.
        this.context = context;
    }

    /**
     * When the screen becomes visible again, it re-reads the saved student and reloads courses
     * only if the grade must change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String studentStr = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE)
                    .getString("currentStudent", "");
            currentStudent = JsonUtils.fromJson(studentStr, StudentListBean.DataBean.class);
            try {
                if (currentStudent != null && currentStudent.getEducation() != null) {
                    // Same grade id as the one already in use: nothing to reload.
                    if (TextUtils.equals(MxApplication.clientType, currentStudent.getEducation().getGradeId() + ""))
                        return;
                    // gradeChanged is a one-shot flag, cleared here. While it is false, a
                    // changed student does not reload courses.
                    if (MxApplication.gradeChanged) {
                        MxApplication.gradeChanged = false;
                        if (!currentStudent.getEducation().getGrade().contains("年级")) {
                            MxApplication.clientType = "2";
                            MxApplication.gradeName = "一年级";
                        } else {
                            String grade = currentStudent.getEducation().getGrade();
                            MxApplication.clientType = currentStudent.getEducation().getGradeId() + "";
                            MxApplication.gradeName = grade.substring(0, grade.indexOf('('));
                        }
                        tvGrade.setText(MxApplication.gradeName);
                    } else return;
                } else {
                    MxApplication.clientType = "2";
                    MxApplication.gradeName = "一年级";
                    tvGrade.setText("一年级");
                }
                loadCourseList();
            } catch (Exception e) {
                // A failure while reading the grade falls back to the default grade, but reloads
                // only if that grade was not already active, to avoid a redundant request.
                if (!TextUtils.equals(MxApplication.clientType, "2")) {
                    MxApplication.clientType = "2";
                    MxApplication.gradeName = "一年级";
                    tvGrade.setText("一年级");
                    loadCourseList();
                }
            }
        }
    }

    @OnClick({R.id.tv_study_grade, R.id.iv_top_study, R.id.iv_study_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_study_grade:
            case R.id.iv_study_top:
                if (gradeList != null) {
                    // Maps the grade id to the preselected popup position with integer division.
                    // For example, "6" gives 6/2 = 3, then 3 − 1 = 2; "5" gives 2 − 1 = 1; "2"
                    // gives 0.
                    showGradePopup(tvGrade, Math.round(Integer.parseInt(MxApplication.clientType) / 2) - 1);
                } else {
                    // The first click, before any grade list exists, fetches it, and the popup
                    // opens from that response.
                    loadGradeList();
                }
                break;

            case R.id.iv_top_study:
                Intent intent = new Intent(baseContext, WebActivity.class);
                // The banner opens the page URL passed in the "url" argument inside the in-app web
                // screen.
                intent.putExtra("url", UrlUtils.getWebUrl(pageUrl));
                startActivity(intent);
                TrackUtils.track("learn.banner.0.0", "11280", "", "mx_classroom", TrackUtils.TYPE_CLICK, 0L);
                break;
        }
    }

    /**
     * Fades the header background as the page scrolls: alpha goes from 1 at the top down to 0 at
     * 110 px. For example, scrollY 55 gives 1 − 55/110 = 0.5, and beyond 110 px alpha stays at
     * 0.01. View.setOnScrollChangeListener needs API 23, hence the version check.
     */
    public final void updateHeaderOnScroll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImageView iv = rootView.findViewById(R.id.iv_bg_study_top);
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("hhhhhhhhhh", "onScrollChange: " + scrollY + "/" + oldScrollY);
                    int abs = Math.abs(scrollY);
                    if (abs <= 110) {
                        iv.setAlpha(1.0f - (float) abs / 110);
                        Log.d("hhhhhhhhhh", "onScrollChange: " + scrollY + "/" + oldScrollY);
                    } else {
                        iv.setAlpha(0.01f);
                        Log.d("hhhhhhhhhh2", "onScrollChange: " + scrollY + "/" + oldScrollY);
                    }
                }
            });
        }
    }

    /**
     * Requests the subjects for MxApplication.clientType. On success it cleans the list and builds
     * the tabs; on failure it only prints the error, so the existing tabs stay as they are.
     */
    public final void loadCourseList() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/videoCourse/getCourseListByGrade"))
                .addParams("gradeId", MxApplication.clientType)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        StudyCourseListBean bean = parseJson(s, StudyCourseListBean.class, false);
                        boolean yuWenExist = false;
                        List<String> tabNames = new ArrayList<>();
                        // A synthetic entry with id −1 and count 0. It is appended to the 语文
                        // subject's list, or wrapped in a new 语文 subject if none has a list.
                        StudyCourseListBean.DataDTO.ListDTO yuwenItem = new StudyCourseListBean.DataDTO.ListDTO();
                        yuwenItem.setVcName("高要求阅读");
                        yuwenItem.setDesc("高要求阅读");
                        yuwenItem.setVcCount(0);
                        yuwenItem.setId(-1);
                        yuwenItem.setVcDesc("星辰系列丛书畅销书籍\"高要求阅读\"系列，线上限时免费看。");
                        yuwenItem.setVcMedia("https://static.example/melon/sync/yuwen.png");
                        yuwenItem.setVcKeyWord("星辰品牌教辅,语文提分必备");
                        // An empty or unparsable response becomes an empty subject list, so
                        // buildCourseTabs still produces the single 语文 tab.
                        if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                            bean = new StudyCourseListBean();
                            List<StudyCourseListBean.DataDTO> vcs = new ArrayList<>();
                            bean.setData(vcs);
                        } else {
                            // The explicit Iterator allows removing subjects during the loop
                            // without a ConcurrentModificationException.
                            for (Iterator<StudyCourseListBean.DataDTO> iterator = bean.getData().iterator(); iterator.hasNext(); ) {
                                StudyCourseListBean.DataDTO next = iterator.next();
                                // The extra entry is added before the emptiness check, so a 语文
                                // subject with an empty but non-null list gains one item and is
                                // kept as a tab.
                                if (TextUtils.equals("语文", next.getName())) {
                                    if (next.getList() != null) {
                                        next.getList().add(yuwenItem);
                                        yuWenExist = true;
                                    }
                                }
                                // A subject with a null list is removed like an empty one.
                                if (next.getList() != null && next.getList().size() > 0) {
                                    // tabNames grows only for kept subjects, so tabNames.get(i)
                                    // and bean.getData().get(i) stay aligned once removals are
                                    // done; buildCourseTabs depends on that.
                                    tabNames.add(next.getName());
                                    // Copies the subject description onto its first course entry.
                                    next.getList().get(0).setDesc(next.getDesc());
                                } else {
                                    iterator.remove();
                                }
                            }
                        }
                        buildCourseTabs(bean, tabNames, yuwenItem, yuWenExist);
                    }
                });
    }

    /**
     * If no 语文 subject was found, it appends one holding only the synthetic entry to both the
     * names and the data, keeping them aligned. It then makes one child page per tab and rebuilds
     * the tab strip.
     */
    public final void buildCourseTabs(StudyCourseListBean bean, List<String> tabNames, StudyCourseListBean.DataDTO.ListDTO yuwenItem, boolean yuWenExist) {
        // yuWenExist is false both when no 语文 subject came back and when one came back with a null
        // list, which was then removed.
        if (!yuWenExist) {
            tabNames.add("语文");
            StudyCourseListBean.DataDTO dataDTO = new StudyCourseListBean.DataDTO();
            dataDTO.setDesc("高要求阅读");
            dataDTO.setName("语文");
            dataDTO.setList(new ArrayList<>());
            dataDTO.getList().add(yuwenItem);
            bean.getData().add(dataDTO);
        }
        tabTitles = new String[tabNames.size()];
        tabNames.toArray(tabTitles);
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment fragment = new StudyChildFragment();
            Bundle bundle = new Bundle();
            // Each child receives its tab name, the grade id active at build time, the banner flag
            // and its own subject data.
            bundle.putString("name", tabTitles[i]);
            bundle.putString("gradeId", MxApplication.clientType);
            bundle.putBoolean("isBanner", bannerMode);
            bundle.putSerializable("data", bean.getData().get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
            // Every new tab starts at offset 0, so a reload never restores a scroll position from
            // the previous grade's tabs.
            scrollOffsets.put(i, 0);
        }
        setupTabs();
    }

    /**
     * Attaches a new adapter to the ViewPager, styles tab 0 as selected, and installs the tab,
     * page and scroll listeners. The host activity must be a MainActivity, since its fragment
     * manager is obtained through a cast.
     */
    public final void setupTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(((MainActivity) activity).getSupportFragmentManager(),
                fragments, activity, tabTitles);
        // Clears old listeners and tabs first, because this runs again on every course reload and
        // earlier listeners would otherwise keep firing.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        try {
            // Keeps every page in memory instead of recreating pages as the user swipes; any
            // exception from the call is ignored.
            mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount());
        } catch (Exception e) {

        }
        //设置自定义的Tabview
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
            // Tab 0 is styled by hand, because the selection listener is only installed after this
            // loop and would not style the initial tab.
            if (i == 0) {
                View tabView = tab.getCustomView();
                TextView tv = tabView.findViewById(R.id.tabtext);
                tv.setTextColor(getResources().getColor(R.color.white));
                SpanBuilder ssb = new SpanBuilder();
                ssb.append(tv.getText().toString(), new TextStyleSpan());
                tv.setText(ssb);
                tv.setBackground(activity.getDrawable(R.drawable.student_tab_bg));
                ImageView iv = tabView.findViewById(R.id.tabicon);
                iv.setVisibility(View.VISIBLE);
            }
        }
        // The selected tab is shown with bold white text, the selected background and a visible
        // icon, plus a visible extra label in banner mode. The listener also restores that tab's
        // scroll offset, tracks the grade and subject id, and shows the category only on the
        // current child.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // 选中
            @SuppressLint("NewApi")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tabtext);
                SpanBuilder ssb = new SpanBuilder();
                ssb.append(textView.getText().toString(), new TextStyleSpan());
                textView.setText(ssb);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackground(activity.getDrawable(R.drawable.student_tab_bg));
                ImageView iv = view.findViewById(R.id.tabicon);
                iv.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = view.findViewById(R.id.parent_tab);
                TextView three = view.findViewById(R.id.tv_san);
                if (bannerMode) {
                    three.setVisibility(View.VISIBLE);
                }
                currentTabIndex = tab.getPosition();
                // Returns to the scroll position saved for this tab, or 0 after a rebuild.
                nestedScrollView.scrollTo(0, scrollOffsets.get(currentTabIndex));
                Map<String, String> params = new HashMap<>();
                params.put("grade", MxApplication.clientType);
                StudyChildFragment childFragment = (StudyChildFragment) fragments.get(
                        currentTabIndex);
                Bundle bundle = childFragment.getArguments();
                currentCourse = (StudyCourseListBean.DataDTO) bundle.getSerializable("data");
                params.put("subject", currentCourse.getId() + "");
                TrackUtils.track("learn.button.Interactive_courses.0", "1132", "", "",
                        TrackUtils.TYPE_CLICK, 0L, params);
                // Hides the category on every other child and then shows it on the current one, so
                // exactly one child has it visible.
                for (int i = 0; i < fragments.size(); i++) {
                    StudyChildFragment fragment = (StudyChildFragment) fragments.get(i);
                    if (i != currentTabIndex) {
                        fragment.setCategoryVisible(false);
                    }
                }
                StudyChildFragment currentFragment = (StudyChildFragment) fragments.get(
                        currentTabIndex);
                currentFragment.setCategoryVisible(true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // 未选中
            @SuppressLint("NewApi")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tabtext);
                SpanBuilder ssb = new SpanBuilder();
                ssb.append(textView.getText().toString(), 0);
                textView.setText(ssb);
                textView.setTextColor(getResources().getColor(R.color.colorTabBG2));
                textView.setBackground(activity.getDrawable(R.drawable.student_tab_un_bg));
                ImageView iv = view.findViewById(R.id.tabicon);
                iv.setVisibility(View.INVISIBLE);
                try {
                    StudyChildFragment lastFragment = (StudyChildFragment) fragments.get(
                            currentTabIndex);
                    lastFragment.setCategoryVisible(false);
                } catch (Exception e) {

                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the index and the scroll position in step when the page changes by swiping.
            @Override
            public void onPageSelected(int i) {
                currentTabIndex = i;
                nestedScrollView.scrollTo(0, scrollOffsets.get(currentTabIndex));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // In the non-banner layout, this listener takes the place of any set by
        // updateHeaderOnScroll, since a view holds one scroll-change listener. It also records the
        // offset for the current tab.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !bannerMode) {
            ImageView iv = rootView.findViewById(R.id.iv_bg_study_top);
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollOffsets.put(currentTabIndex, scrollY);
                    int abs = Math.abs(scrollY);
                    if (abs <= 110) {
                        // Fades only to half opacity here: at 110 px, alpha is 1 − 110/110/2 =
                        // 0.5, and past 110 it drops to 0.01.
                        iv.setAlpha(1.0f - (float) abs / 110 / 2);
                        Log.d("hhhhhhhh", "onScrollChange: " + scrollY + "/" + oldScrollY + "/" + scrollY);
                    } else {
                        iv.setAlpha(0.01f);
                        Log.d("hhhaaaaa", "onScrollChange: " + abs + "/" + oldScrollY + "/" + scrollY);
                    }
                    TextView tvBg = rootView.findViewById(R.id.tv_bg);
                    // The extra background text appears once the page has scrolled more than 20
                    // px, and hides again when it comes back within that distance.
                    if (!bannerMode && abs > 20) {
                        tvBg.setVisibility(View.VISIBLE);
                    } else if (!bannerMode) {
                        tvBg.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Sizes the app bar as a fraction of screen height that depends on the screen size, plus 4
        // dp scaled by the height/width ratio. For example, a 2340×1080 screen takes the first
        // branch: 2340 × 0.173 = 404 px, plus dp2px of about 8.67.
        if (!bannerMode) {
            RelativeLayout rlTop = rootView.findViewById(R.id.rl_top);
            RelativeLayout rl = rootView.findViewById(R.id.rl);
            int width = DisplayUtils.getScreenWidth(context);
            int height = DisplayUtils.getScreenHeight(context);
            float ratio = height / (float) width;
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) barLayout.getLayoutParams();
            if (height > 2200) {
                layoutParams.height = (int) (height * 0.173) + DisplayUtils.dp2px(context, ratio * 4);
            } else if (height < 2000) {
                layoutParams.height = (int) (height * 0.187) + DisplayUtils.dp2px(context, ratio * 4);
            } else {
                layoutParams.height = (int) (height * 0.17) + DisplayUtils.dp2px(context, ratio * 4);
            }
            LogUtils.log(layoutParams.height + "hhhh" + DisplayUtils.dp2px(context, ratio * 15));
            LogUtils.log(rlTop.getHeight() + "hhhhh" + rl.getTop() + "hhhhh" + mTabLayout.getHeight() + "//" +
                    DisplayUtils.sp2px(context, 40) + "/" + DisplayUtils.dp2px(context, 40));
            barLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(View.OnClickListener listener, OnClickBean model) {
        // The model carries the grade id and its display name (label). Courses reload only
        // when the grade actually changes.
        if (!TextUtils.equals(MxApplication.clientType,
                model.getId())) {
            MxApplication.clientType = model.getId();
            MxApplication.gradeName = model.getLabel();
            tvGrade.setText(model.getLabel());
            loadCourseList();
        }
        // The popup is dismissed whether or not the grade changed.
        if (gradePopup != null) {
            gradePopup.dismiss();
        }
    }

    /**
     * Fetches the grade list and opens the popup at the current grade's position. A failed or
     * empty response shows nothing and leaves gradeList null, so the next click tries again.
     */
    public final void loadGradeList() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/videoCourse/listGrade"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        GradeListBean bean = parseJson(s, GradeListBean.class, false);
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            gradeList = bean.getData();
                            showGradePopup(tvGrade,
                                    Math.round(Integer.parseInt(MxApplication.clientType) / 2) - 1);
                        }
                    }
                });
    }

    /**
     * Shows the grade picker as a two-column grid centred on screen, with this fragment as the
     * item click handler, and dims the activity window while it is open.
     */
    public final void showGradePopup(View view, int position) {
        // Avoids stacking a second popup on top of one already on screen.
        if (gradePopup != null && gradePopup.isShowing()) {
            return;
        }
        if (gradeList == null) loadGradeList();
        View popupView = View.inflate(getContext(), R.layout.layout_grade_select_study, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rl_study_grade);
        GridLayoutManager manager = new GridLayoutManager(baseContext,2);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        GradeAdapter adapter = new GradeAdapter(gradeList, position,context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The popup is focusable and has a background drawable, so touches outside it and the back
        // key dismiss it.
        gradePopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,true);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity on dismissal, whichever way the popup was closed.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Dims the activity to 60% opacity behind the popup; the dismiss listener above undoes it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
    }
}
