/*
 * Binds the views of the user screen layout to UserFragment's fields and sends clicks on seven of
 * them to the fragment's single onViewClicked handler. The constructor looks up each view in the
 * source hierarchy and assigns it to the matching fragment field. For each clickable view it also
 * keeps its own reference, so unbind can later detach the listener. unbind clears all those fields
 * and listeners and can run only once per binding. Lookups fail fast: an absent id or a view of
 * the wrong class throws during construction rather than leaving a null field.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;
import com.norvira.app.ui.views.MxScrollView;
import com.norvira.app.ui.views.RatioRelativeLayout;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the binding as already cleared, and unbind checks
     * this before doing anything else.
     */
    public UserFragment target;

    /**
     * Kept apart from the fragment's own fields because unbind nulls those fields first and still
     * needs these references to remove the click listeners.
     */
    public View viewOpenVip;

    public View viewUserChange;

    public View viewStudentInfo;

    public View viewXueba;

    public View viewMessage;

    public View viewSetting;

    public View viewOpinion;

    /**
     * Runs once per inflated view hierarchy. source must contain every id used below, since each
     * lookup is required and throws IllegalStateException naming the field when the id is absent
     * or its view has another class.
     */
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        // Reused for each clickable view. It holds the raw lookup result so the same instance can
        // be cast into the field, stored for unbind and given a listener.
        View view;
        target.ivUserTitleAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_title_avatar, "field 'ivUserTitleAvatar'", CircleImageView.class);
        target.tvUserTitleName = Utils.findRequiredViewAsType(source, R.id.tv_user_title_name, "field 'tvUserTitleName'", TextView.class);
        target.ivUserTitleVip = Utils.findRequiredViewAsType(source, R.id.iv_user_title_vip, "field 'ivUserTitleVip'", ImageView.class);
        // Looked up untyped first because this view both fills a field and receives a click
        // listener. The description names both, so a failure message says which binding broke.
        view = Utils.findRequiredView(source, R.id.iv_user_open_vip, "field 'ivUserOpenVip' and method 'onViewClicked'");
        target.ivUserOpenVip = Utils.castView(view, R.id.iv_user_open_vip, "field 'ivUserOpenVip'", ImageView.class);
        viewOpenVip = view;
        // DebouncingOnClickListener drops a click that arrives before a previous one has been
        // handled, so a fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven clickable views call the same handler with the clicked view, so the
                // fragment has to tell them apart by the view's id.
                target.onViewClicked(v);
            }
        });
        target.llUserTitle = Utils.findRequiredViewAsType(source, R.id.ll_user_title, "field 'llUserTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_user_change, "field 'rlUserChange' and method 'onViewClicked'");
        target.rlUserChange = Utils.castView(view, R.id.rl_user_change, "field 'rlUserChange'", RelativeLayout.class);
        viewUserChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
        target.ivUserVipRing = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_ring, "field 'ivUserVipRing'", ImageView.class);
        target.ivUserVipCrown = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_crown, "field 'ivUserVipCrown'", ImageView.class);
        target.ivUserVipTxt = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_txt, "field 'ivUserVipTxt'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivUserCompleteInfo = Utils.findRequiredViewAsType(source, R.id.iv_user_complete_info, "field 'ivUserCompleteInfo'", ImageView.class);
        target.tvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tvUserGrade'", TextView.class);
        target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
        // Same pattern as above: one lookup serves the field, the saved reference and the
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_user_student_info, "field 'llUserStudentInfo' and method 'onViewClicked'");
        target.llUserStudentInfo = Utils.castView(view, R.id.ll_user_student_info, "field 'llUserStudentInfo'", LinearLayout.class);
        viewStudentInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_user_xueba, "field 'clUserXueba' and method 'onViewClicked'");
        target.clUserXueba = Utils.castView(view, R.id.cl_user_xueba, "field 'clUserXueba'", ConstraintLayout.class);
        viewXueba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound only as a field with no listener, so unbind needs no saved reference for it.
        target.rvUserHomeWork = Utils.findRequiredViewAsType(source, R.id.rv_user_home_work, "field 'rvUserHomeWork'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_user_message, "field 'llUserMessage' and method 'onViewClicked'");
        target.llUserMessage = Utils.castView(view, R.id.ll_user_message, "field 'llUserMessage'", LinearLayout.class);
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_setting, "field 'llUserSetting' and method 'onViewClicked'");
        target.llUserSetting = Utils.castView(view, R.id.ll_user_setting, "field 'llUserSetting'", LinearLayout.class);
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last of the seven clickable views; every one of them gets a saved reference that unbind
        // uses.
        view = Utils.findRequiredView(source, R.id.ll_user_opinion, "field 'llUserOpinion' and method 'onViewClicked'");
        target.llUserOpinion = Utils.castView(view, R.id.ll_user_opinion, "field 'llUserOpinion'", LinearLayout.class);
        viewOpinion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views are plain fields with no click handling.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner_user, "field 'banner'", Banner.class);
        target.tvExpiredTime = Utils.findRequiredViewAsType(source, R.id.tv_user_expired_time, "field 'tvExpiredTime'", TextView.class);
        target.ivVipBg = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_bg, "field 'ivVipBg'", ImageView.class);
        target.llSchoolInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_school_info, "field 'llSchoolInfo'", LinearLayout.class);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_user_school_line, "field 'ivLine'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_user, "field 'scrollView'", MxScrollView.class);
        target.llUserVipDesc = Utils.findRequiredViewAsType(source, R.id.ll_user_vip_desc, "field 'llUserVipDesc'", LinearLayout.class);
        target.llUtil = Utils.findRequiredViewAsType(source, R.id.ll_user_util, "field 'llUtil'", LinearLayout.class);
        target.llHomeWork = Utils.findRequiredViewAsType(source, R.id.ll_user_home_work, "field 'llHomeWork'", LinearLayout.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_user_header, "field 'llHeader'", LinearLayout.class);
        // Bound as a plain View with no cast, so any view class at this id is accepted.
        target.msgIndicator = Utils.findRequiredView(source, R.id.user_msg, "field 'msgIndicator'");
        target.rrlBannerContainer = Utils.findRequiredViewAsType(source, R.id.rrl_banner_container, "field 'rrlBannerContainer'", RatioRelativeLayout.class);
        target.llUserConfig = Utils.findRequiredViewAsType(source, R.id.ll_user_config, "field 'llUserConfig'", LinearLayout.class);
    }

    /**
     * May be called at most once. Afterwards the fragment's view fields are null, and a second
     * call throws because target was already cleared.
     */
    @Override
    public void unbind() {
        UserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call fails the check above instead of
        // working on a fragment whose fields are already gone.
        this.target = null;

        // Drops every bound view reference, so the fragment no longer keeps the view hierarchy
        // reachable through these fields.
        target.ivUserTitleAvatar = null;
        target.tvUserTitleName = null;
        target.ivUserTitleVip = null;
        target.ivUserOpenVip = null;
        target.llUserTitle = null;
        target.rlUserChange = null;
        target.ivUserAvatar = null;
        target.ivUserVipRing = null;
        target.ivUserVipCrown = null;
        target.ivUserVipTxt = null;
        target.tvUserName = null;
        target.ivUserCompleteInfo = null;
        target.tvUserGrade = null;
        target.tvUserSchool = null;
        target.llUserStudentInfo = null;
        target.clUserXueba = null;
        target.rvUserHomeWork = null;
        target.llUserMessage = null;
        target.llUserSetting = null;
        target.llUserOpinion = null;
        target.banner = null;
        target.tvExpiredTime = null;
        target.ivVipBg = null;
        target.llSchoolInfo = null;
        target.ivLine = null;
        target.scrollView = null;
        target.llUserVipDesc = null;
        target.llUtil = null;
        target.llHomeWork = null;
        target.llHeader = null;
        target.msgIndicator = null;
        target.rrlBannerContainer = null;
        target.llUserConfig = null;

        // Listeners are removed through the views saved in the constructor. The fragment fields
        // that pointed at the same views were nulled above, so these saved references are the only
        // handle left.
        viewOpenVip.setOnClickListener(null);
        viewOpenVip = null;
        viewUserChange.setOnClickListener(null);
        viewUserChange = null;
        viewStudentInfo.setOnClickListener(null);
        viewStudentInfo = null;
        viewXueba.setOnClickListener(null);
        viewXueba = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewOpinion.setOnClickListener(null);
        viewOpinion = null;
    }
}
