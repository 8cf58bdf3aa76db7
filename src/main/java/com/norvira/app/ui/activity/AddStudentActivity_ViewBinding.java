/*
 * Wires the views of AddStudentActivity's layout into its fields and routes clicks on six of them
 * to onViewClicked. The constructor looks up each view by id under source, failing when a view is
 * missing or has the wrong type. It keeps the clickable views so that unbind can detach their
 * listeners later. unbind nulls every field the constructor set, and it can run only once per
 * binding.
 */
package com.norvira.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvira.app.R;

public class AddStudentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  public AddStudentActivity target;

  /**
   * Each stored view is the same object assigned to its target field; it is kept here so unbind
   * can still reach it after nulling the target's fields.
   */
  public View tvAddPassView;

  public View llCheckBoyView;

  public View llCheckGirlView;

  public View llAddSelectYearView;

  public View llAddSelectRelationshipView;

  public View btnAddStudentView;

  /**
   * The description passed with each lookup names the field, and the method where there is one, so
   * a missing view is reported by name.
   */
  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_pass, "field 'tvAddPass' and method 'onViewClicked'");
    target.tvAddPass = Utils.castView(view, R.id.tv_add_pass, "field 'tvAddPass'", TextView.class);
    tvAddPassView = view;
    // The debouncing listener ignores a repeat click that arrives in quick succession before
    // passing the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in a single step and are not kept here.
    target.tvAddBoy = Utils.findRequiredViewAsType(source, R.id.tv_add_boy, "field 'tvAddBoy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_boy, "field 'llCheckBoy' and method 'onViewClicked'");
    target.llCheckBoy = Utils.castView(view, R.id.ll_check_boy, "field 'llCheckBoy'", LinearLayout.class);
    llCheckBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddGirl = Utils.findRequiredViewAsType(source, R.id.tv_add_girl, "field 'tvAddGirl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_girl, "field 'llCheckGirl' and method 'onViewClicked'");
    target.llCheckGirl = Utils.castView(view, R.id.ll_check_girl, "field 'llCheckGirl'", LinearLayout.class);
    llCheckGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAddName = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'etAddName'", EditText.class);
    target.tvAddYear = Utils.findRequiredViewAsType(source, R.id.tv_add_year, "field 'tvAddYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_select_year, "field 'llAddSelectYear' and method 'onViewClicked'");
    target.llAddSelectYear = Utils.castView(view, R.id.ll_add_select_year, "field 'llAddSelectYear'", LinearLayout.class);
    llAddSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddRelationship = Utils.findRequiredViewAsType(source, R.id.tv_add_relationship, "field 'tvAddRelationship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_select_relationship, "field 'llAddSelectRelationship' and method 'onViewClicked'");
    target.llAddSelectRelationship = Utils.castView(view, R.id.ll_add_select_relationship, "field 'llAddSelectRelationship'", LinearLayout.class);
    llAddSelectRelationshipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_student, "field 'btnAddStudent' and method 'onViewClicked'");
    target.btnAddStudent = Utils.castView(view, R.id.btn_add_student, "field 'btnAddStudent'", Button.class);
    btnAddStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llRoot is the anchor that both pickers use to place their popups.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_add_student_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddStudentActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer references its views.
    target.tvAddPass = null;
    target.tvAddBoy = null;
    target.llCheckBoy = null;
    target.tvAddGirl = null;
    target.llCheckGirl = null;
    target.etAddName = null;
    target.tvAddYear = null;
    target.llAddSelectYear = null;
    target.tvAddRelationship = null;
    target.llAddSelectRelationship = null;
    target.btnAddStudent = null;
    target.llRoot = null;

    // Listeners are detached through the kept views, because the target's fields were nulled
    // above.
    tvAddPassView.setOnClickListener(null);
    tvAddPassView = null;
    llCheckBoyView.setOnClickListener(null);
    llCheckBoyView = null;
    llCheckGirlView.setOnClickListener(null);
    llCheckGirlView = null;
    llAddSelectYearView.setOnClickListener(null);
    llAddSelectYearView = null;
    llAddSelectRelationshipView.setOnClickListener(null);
    llAddSelectRelationshipView = null;
    btnAddStudentView.setOnClickListener(null);
    btnAddStudentView = null;
  }
}
