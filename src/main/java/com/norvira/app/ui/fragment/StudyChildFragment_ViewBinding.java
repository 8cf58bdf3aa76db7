/*
 * Binds the study child screen's list, title text and title container into the fragment. No
 * listeners are attached, so unbind only checks that it has not run already and nulls the three
 * fields.
 */
package com.norvira.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norvira.app.R;

import butterknife.internal.Utils;

public class StudyChildFragment_ViewBinding implements Unbinder {
  public StudyChildFragment target;

  public StudyChildFragment_ViewBinding(StudyChildFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view has another
    // type.
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.student_child_categoryView, "field 'categoryView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_child_study, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_item_top_student, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudyChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryView = null;
    target.tvTitle = null;
    target.llTitle = null;
  }
}
