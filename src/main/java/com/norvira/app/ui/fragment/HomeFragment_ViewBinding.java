/*
 * Wires HomeFragment's home screen. It looks up each bound view by id, casts it to its declared
 * type and stores it on the fragment. Every tappable entry gets a debounced listener that calls
 * the single onViewClicked(View), passing the clicked view so the handler can tell entries apart
 * by id. unbind nulls the fragment's fields and detaches every listener, and may run only once per
 * binding.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvira.app.R;
import com.norvira.app.ui.views.MxScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    public HomeFragment target;

    /**
     * Each *View field keeps a tapped view so unbind can remove its listener. Two of them,
     * clHomeEnglishView and llHomeCheckView, have no matching fragment field.
     */
    public View ivHomeActivityView;
    public View ivHomeHomeWorkView;
    public View ivHomeWrongTopicView;
    public View llHomeScanView;
    public View llHomeListenView;
    public View llHomeEduAnalView;
    public View clHomeLanguageView;
    public View clHomeCalculateView;
    public View llLearnInfoView;
    public View flTitleView;
    public View btnTestView;
    public View clHomeEnglishView;
    public View llHomeCheckView;

    /**
     * findRequiredView throws when an id is missing from the inflated layout, so every view listed
     * here must exist in the fragment's layout or binding fails at once.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // Views that need only a field, without a click, are bound in a single
        // findRequiredViewAsType call on the source view.
        target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvHomeTitle'", TextView.class);
        // Clickable views take two steps. findRequiredView fetches the view once, and castView
        // types that same instance for the field, so the field and the listener share one view.
        view = Utils.findRequiredView(source, R.id.iv_home_activity, "field 'ivHomeActivity' and method 'onViewClicked'");
        target.ivHomeActivity = Utils.castView(view, R.id.iv_home_activity, "field 'ivHomeActivity'", ImageView.class);
        ivHomeActivityView = view;
        // DebouncingOnClickListener ignores a tap that comes too soon after another, so fast
        // repeated taps produce one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_home_work, "field 'ivHomeHomeWork' and method 'onViewClicked'");
        target.ivHomeHomeWork = Utils.castView(view, R.id.iv_home_home_work, "field 'ivHomeHomeWork'", ImageView.class);
        ivHomeHomeWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Because every listener calls the same method, the view's id is the only thing that tells
        // the entries apart.
        view = Utils.findRequiredView(source, R.id.iv_home_wrong_topic, "field 'ivHomeWrongTopic' and method 'onViewClicked'");
        target.ivHomeWrongTopic = Utils.castView(view, R.id.iv_home_wrong_topic, "field 'ivHomeWrongTopic'", ImageView.class);
        ivHomeWrongTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The scan, listen and education-analysis entries are LinearLayouts, while the language
        // and calculate entries below are ConstraintLayouts. castView is given the class that
        // matches each field's type.
        view = Utils.findRequiredView(source, R.id.ll_home_scan, "field 'llHomeScan' and method 'onViewClicked'");
        target.llHomeScan = Utils.castView(view, R.id.ll_home_scan, "field 'llHomeScan'", LinearLayout.class);
        llHomeScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_listen, "field 'llHomeListen' and method 'onViewClicked'");
        target.llHomeListen = Utils.castView(view, R.id.ll_home_listen, "field 'llHomeListen'", LinearLayout.class);
        llHomeListenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_edu_anal, "field 'llHomeEduAnal' and method 'onViewClicked'");
        target.llHomeEduAnal = Utils.castView(view, R.id.ll_home_edu_anal, "field 'llHomeEduAnal'", LinearLayout.class);
        llHomeEduAnalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_home_language, "field 'clHomeLanguage' and method 'onViewClicked'");
        target.clHomeLanguage = Utils.castView(view, R.id.cl_home_language, "field 'clHomeLanguage'", ConstraintLayout.class);
        clHomeLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // cl_home_calculate is stored in the field clHomeCalculate and typed as ConstraintLayout, so
        // that field in HomeFragment must stay ConstraintLayout or a supertype.
        view = Utils.findRequiredView(source, R.id.cl_home_calculate, "field 'clHomeCalculate' and method 'onViewClicked'");
        target.clHomeCalculate = Utils.castView(view, R.id.cl_home_calculate, "field 'clHomeCalculate'", ConstraintLayout.class);
        clHomeCalculateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The learning-time and learning-count labels, and the lock, knowledge-point, good and
        // not-enough containers, get fields only, with no listeners.
        target.tvHomeLearnTime = Utils.findRequiredViewAsType(source, R.id.tv_home_learn_time, "field 'tvHomeLearnTime'", TextView.class);
        target.tvHomeLearnCount = Utils.findRequiredViewAsType(source, R.id.tv_home_learn_count, "field 'tvHomeLearnCount'", TextView.class);
        target.llHomeLock = Utils.findRequiredViewAsType(source, R.id.ll_home_lock, "field 'llHomeLock'", LinearLayout.class);
        target.llHomeKnowledgePointContainer = Utils.findRequiredViewAsType(source, R.id.ll_home_knowledge_point_container, "field 'llHomeKnowledgePointContainer'", LinearLayout.class);
        target.llHomeGood = Utils.findRequiredViewAsType(source, R.id.ll_home_good, "field 'llHomeGood'", LinearLayout.class);
        target.llHomeNotEnough = Utils.findRequiredViewAsType(source, R.id.ll_home_not_enough, "field 'llHomeNotEnough'", LinearLayout.class);
        // ll_learn_info sits among the field-only bindings yet is clickable, so it is fetched with
        // findRequiredView and gets a listener too.
        view = Utils.findRequiredView(source, R.id.ll_learn_info, "field 'llLearnInfo' and method 'onViewClicked'");
        target.llLearnInfo = Utils.castView(view, R.id.ll_learn_info, "field 'llLearnInfo'", LinearLayout.class);
        llLearnInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivHomeBg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'ivHomeBg'", ImageView.class);
        target.llHomeImprove = Utils.findRequiredViewAsType(source, R.id.ll_home_improve, "field 'llHomeImprove'", LinearLayout.class);
        target.llHomeCenter = Utils.findRequiredViewAsType(source, R.id.ll_home_center, "field 'llHomeCenter'", LinearLayout.class);
        // viewCornerHead, and statusBar further down, are taken as plain View from
        // findRequiredView, so no cast is done and any view type in the layout fits.
        target.viewCornerHead = Utils.findRequiredView(source, R.id.view_home_corner_head, "field 'viewCornerHead'");
        // The six entry icons are LottieAnimationView instances; only the edu, scan and listen
        // entries also get their label TextViews bound.
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_home_scan, "field 'ivScan'", LottieAnimationView.class);
        target.ivEdu = Utils.findRequiredViewAsType(source, R.id.iv_home_edu, "field 'ivEdu'", LottieAnimationView.class);
        target.ivListen = Utils.findRequiredViewAsType(source, R.id.iv_home_listen, "field 'ivListen'", LottieAnimationView.class);
        target.ivLanguage = Utils.findRequiredViewAsType(source, R.id.iv_home_language, "field 'ivLanguage'", LottieAnimationView.class);
        target.ivCalculate = Utils.findRequiredViewAsType(source, R.id.iv_home_calculate, "field 'ivCalculate'", LottieAnimationView.class);
        target.ivEnglish = Utils.findRequiredViewAsType(source, R.id.iv_home_english, "field 'ivEnglish'", LottieAnimationView.class);
        target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_home_edu, "field 'tvEdu'", TextView.class);
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_home_scan, "field 'tvScan'", TextView.class);
        target.tvListen = Utils.findRequiredViewAsType(source, R.id.tv_home_listen, "field 'tvListen'", TextView.class);
        // fl_home_title is both a field and a click target, so taps on the title bar also reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.fl_home_title, "field 'flTitle' and method 'onViewClicked'");
        target.flTitle = Utils.castView(view, R.id.fl_home_title, "field 'flTitle'", FrameLayout.class);
        flTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title_title, "field 'tvTitle'", TextView.class);
        // The scroll view is typed as the app's own MxScrollView, so the layout must declare that
        // class for this id.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'scrollView'", MxScrollView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.view_home_status_bar, "field 'statusBar'");
        // ll_test, et_test_host and btn_save_test form one group; the button is the only clickable
        // part, and its tap is forwarded like the others.
        target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
        target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test_host, "field 'etTest'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save_test, "field 'btnTest' and method 'onViewClicked'");
        target.btnTest = Utils.castView(view, R.id.btn_save_test, "field 'btnTest'", Button.class);
        btnTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_home_check, "field 'ivCheck'", LottieAnimationView.class);
        target.frBottom = Utils.findRequiredViewAsType(source, R.id.fr_bottom_home, "field 'frBottom'", FrameLayout.class);
        // cl_home_english and ll_home_check are looked up for their listeners only; no field is
        // set on HomeFragment for them here.
        view = Utils.findRequiredView(source, R.id.cl_home_english, "method 'onViewClicked'");
        clHomeEnglishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home_check, "method 'onViewClicked'");
        llHomeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must run after the constructor and only once; a second call throws before any field is
     * touched.
     */
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later call take the throw path.
        this.target = null;

        // Every fragment field set in the constructor is reset to null, so the fragment stops
        // holding the bound views after unbind.
        target.tvHomeTitle = null;
        target.ivHomeActivity = null;
        target.ivHomeHomeWork = null;
        target.ivHomeWrongTopic = null;
        target.llHomeScan = null;
        target.llHomeListen = null;
        target.llHomeEduAnal = null;
        target.clHomeLanguage = null;
        target.clHomeCalculate = null;
        target.tvHomeLearnTime = null;
        target.tvHomeLearnCount = null;
        target.llHomeLock = null;
        target.llHomeKnowledgePointContainer = null;
        target.llHomeGood = null;
        target.llHomeNotEnough = null;
        target.llLearnInfo = null;
        target.ivHomeBg = null;
        target.llHomeImprove = null;
        target.llHomeCenter = null;
        target.viewCornerHead = null;
        target.ivScan = null;
        target.ivEdu = null;
        target.ivListen = null;
        target.ivLanguage = null;
        target.ivCalculate = null;
        target.ivEnglish = null;
        target.tvEdu = null;
        target.tvScan = null;
        target.tvListen = null;
        target.flTitle = null;
        target.tvTitle = null;
        target.scrollView = null;
        target.statusBar = null;
        target.llTest = null;
        target.etTest = null;
        target.btnTest = null;
        target.ivCheck = null;
        target.frBottom = null;

        // Each stored view was set to a non-null view by the constructor, so these calls do not
        // meet null on the first unbind.
        ivHomeActivityView.setOnClickListener(null);
        ivHomeActivityView = null;
        ivHomeHomeWorkView.setOnClickListener(null);
        ivHomeHomeWorkView = null;
        ivHomeWrongTopicView.setOnClickListener(null);
        ivHomeWrongTopicView = null;
        llHomeScanView.setOnClickListener(null);
        llHomeScanView = null;
        llHomeListenView.setOnClickListener(null);
        llHomeListenView = null;
        llHomeEduAnalView.setOnClickListener(null);
        llHomeEduAnalView = null;
        clHomeLanguageView.setOnClickListener(null);
        clHomeLanguageView = null;
        clHomeCalculateView.setOnClickListener(null);
        clHomeCalculateView = null;
        llLearnInfoView.setOnClickListener(null);
        llLearnInfoView = null;
        flTitleView.setOnClickListener(null);
        flTitleView = null;
        btnTestView.setOnClickListener(null);
        btnTestView = null;
        // The two listener-only views are released the same way as the others, although no
        // fragment field ever referenced them.
        clHomeEnglishView.setOnClickListener(null);
        clHomeEnglishView = null;
        llHomeCheckView.setOnClickListener(null);
        llHomeCheckView = null;
    }
}
