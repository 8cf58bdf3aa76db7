/*
 * Binds nine views of the study screen into StudyFragment, among them the tabs, pager, collapsing
 * toolbar, app bar, lockable nested scroll view and title. Clicks on the top image, the grade
 * image and the grade text are routed to the fragment's onViewClicked. The three clickable views
 * are also kept in fields here so that unbind can drop their listeners after it nulls every bound
 * field; a second unbind throws.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norvira.app.R;
import com.norvira.app.ui.views.LockableNestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StudyFragment_ViewBinding implements Unbinder {
  public StudyFragment target;

  public View ivTopView;

  public View ivGradeView;

  public View tvGradeView;

  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails on a missing id, and castView then checks that the view is an
    // ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.iv_top_study, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top_study, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    // All three click targets share one handler in the fragment, which receives the clicked view
    // to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which does the lookup and the type
    // check in one step.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_study_top, "field 'ivGrade' and method 'onViewClicked'");
    target.ivGrade = Utils.castView(view, R.id.iv_study_top, "field 'ivGrade'", ImageView.class);
    ivGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_grade, "field 'tvGrade' and method 'onViewClicked'");
    target.tvGrade = Utils.castView(view, R.id.tv_study_grade, "field 'tvGrade'", TextView.class);
    tvGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'barLayout'", AppBarLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.ns_study, "field 'nestedScrollView'", LockableNestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_study, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the exception above.
    this.target = null;

    target.ivTop = null;
    target.mTabLayout = null;
    target.ivGrade = null;
    target.tvGrade = null;
    target.mViewPager = null;
    target.toolbarLayout = null;
    target.barLayout = null;
    target.nestedScrollView = null;
    target.tvTitle = null;

    // Detaching the listeners stops the bound views from calling into the fragment after it is
    // released.
    ivTopView.setOnClickListener(null);
    ivTopView = null;
    ivGradeView.setOnClickListener(null);
    ivGradeView = null;
    tvGradeView.setOnClickListener(null);
    tvGradeView = null;
  }
}
