/*
 * Collects a new student's name, gender, entry year and relationship, posts them as JSON, then
 * reloads the student list, stores it in shared preferences and opens MainActivity. The entry-year
 * options come from a grade-list request started in onCreate. The year picker turns a wheel row
 * into yearIndex, which submitStudent later uses to pick the grade entry. The name field and both
 * pickers each call updateSubmitButton, which enables submission only when all three required
 * inputs are present. The back key is ignored, so this screen is left only by skipping or after a
 * submission.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.AddStudentParam;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.bean.StudentGradeBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.global.MxApplication;
import com.wx.wheelview.widget.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements TextWatcher so that each edit to the name field re-runs updateSubmitButton.
 */
public class AddStudentActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_add_pass)
    public TextView tvAddPass;
    @BindView(R.id.tv_add_boy)
    public TextView tvAddBoy;
    @BindView(R.id.ll_check_boy)
    public LinearLayout llCheckBoy;
    @BindView(R.id.tv_add_girl)
    public TextView tvAddGirl;
    @BindView(R.id.ll_check_girl)
    public LinearLayout llCheckGirl;
    @BindView(R.id.et_add_name)
    public EditText etAddName;
    @BindView(R.id.tv_add_year)
    public TextView tvAddYear;
    @BindView(R.id.ll_add_select_year)
    public LinearLayout llAddSelectYear;
    @BindView(R.id.tv_add_relationship)
    public TextView tvAddRelationship;
    @BindView(R.id.ll_add_select_relationship)
    public LinearLayout llAddSelectRelationship;
    @BindView(R.id.btn_add_student)
    public Button btnAddStudent;
    @BindView(R.id.ll_add_student_root)
    public LinearLayout llRoot;

    /**
     * Null until the grade-list request succeeds; its order matches yearOptions, so a wheel
     * position is also an index here.
     */
    public List<StudentGradeBean.DataBean> gradeList; // 入学年份
    public List<String> yearOptions;
    public List<String> relationshipOptions;
    /**
     * Maps each relationship label to the code sent as relationType, e.g. 爸爸 to 1 and 家长 to 7;
     * built together with relationshipOptions on the first opening of the relationship picker.
     */
    public HashMap<String, Integer> relationshipCodes;

    /**
     * Row chosen in yearOptions and gradeList; -1 means no year has been chosen, which keeps the
     * submit button disabled.
     */
    public int yearIndex = -1;
    /**
     * 1 while the boy row is chosen, 2 for the girl row; it starts at 1, matching the boy row that
     * onCreate disables.
     */
    public int gender = 1;

    /**
     * Builds an AddStudentParam from the form and posts it to /student/add.
     * gradeList.get(yearIndex) needs a chosen year, which the enabled submit button ensures
     * because updateSubmitButton checks yearIndex != -1. On success the loading dialog stays open,
     * and loadStudentListAndEnter closes it.
     */
    public final void submitStudent() {
        showLoadingDialog();
        String name = etAddName.getText().toString();
        StudentGradeBean.DataBean gradeInfo = gradeList.get(yearIndex);

        AddStudentParam param = new AddStudentParam();
        AddStudentParam.EducationReqBean educationReqBean = new AddStudentParam.EducationReqBean();
        param.educationReq = educationReqBean;
        educationReqBean.gradeId = gradeInfo.getAppExamGradeDto().getId(); // 入学年年级
        educationReqBean.startSchoolYear = gradeInfo.getYear(); // 入学年份
        param.studentGender = gender; // 性别
        param.studentName = name; // 姓名
        // relationType is set only when the label has text; that text is used as the map key, so
        // it must be one of the labels the relationship picker writes.
        if (tvAddRelationship != null && !TextUtils.isEmpty(tvAddRelationship.getText().toString())) {
            int code = relationshipCodes.get(tvAddRelationship.getText().toString());
            param.relationType = code;
        }
        String paramJson = JsonUtils.toJson(param);
        OkHttpUtils.postString().url(UrlUtils.getApiUrl("/student/add")).mediaType(MediaType.parse("application/json; charset=utf-8")).content(paramJson).build().execute(new ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                showTip("fail", "", 0);
            }

            @Override
            public void onSuccess(String response, int id) {
                LogUtils.print(response);
                // When the body does not parse, the loading dialog is closed and the failure shown
                // as on a network error.
                ResultBean bean = parseJson(response, ResultBean.class);
                if (bean != null) {
                    // Only a success code moves on to reloading the list; any other code shows the
                    // server's message and leaves the form as it was.
                    if (isSuccess(bean.getCode())) {
                        loadStudentListAndEnter();
                    } else {
                        dismissDialog();
                        showTip("fail", bean.getMsg(), 0);
                    }
                } else {
                    dismissDialog();
                    showTip("fail", "", 0);
                }
            }
        });
    }

    /**
     * 隐藏虚拟键盘
     */
    public final void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }

        IBinder token = view.getWindowToken();
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 加载年纪列表
    public final void loadGradeList() {
        // Failures are ignored, which leaves yearOptions null, so the next tap on the year row
        // starts this request again.
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/list/term/v2")).build().execute(new ApiCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(String response, int id) {
                StudentGradeBean bean = parseJson(response, StudentGradeBean.class, false);
                if (bean != null && isSuccess(bean.getCode())) {
                    gradeList = bean.getData();
                    // Options are rebuilt in gradeList order so that a wheel position can index
                    // both lists; each reads as grade name, a space, the shown year and the 年入学
                    // suffix.
                    yearOptions = new ArrayList<>();
                    for (StudentGradeBean.DataBean dataBean : gradeList) {
                        // 填充入学时间选项
                        yearOptions.add(dataBean.getAppExamGradeDto().getEgName() + " " + dataBean.getShowYear() + "年入学");
                    }
                }
            }
        });
    }

    /**
     * Fetches the student list after a successful add. On error only the dialog closes and the
     * user stays here. On any response the screen moves to MainActivity, saving the list first
     * when the body parses with data.
     */
    public final void loadStudentListAndEnter() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/list")).build().execute(new ApiCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
            }

            @Override
            public void onSuccess(String response, int id) {
                dismissDialog();
                StudentListBean bean = parseJson(response, StudentListBean.class, false);
                if (bean != null && bean.getData() != null) {
                    // The raw response is stored as student and the first entry as currentStudent;
                    // commit writes before MainActivity is started, and the shared gradeChanged
                    // flag is then set.
                    SharedPreferences.Editor editor = getSharedPreferences("mxjy", MODE_PRIVATE).edit();
                    editor.putString("student", response);
                    editor.putString("currentStudent", JsonUtils.toJson(bean.getData().get(0)));
                    editor.commit();
                    MxApplication.gradeChanged = true;
                }
                // Reached even when parsing fails, so leaving this screen does not depend on the
                // list being saved.
                Intent intent = new Intent(AddStudentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // 显示关系选择器
    public final void showRelationshipPicker() {
        if (relationshipOptions == null) {
            relationshipOptions = new ArrayList<>();
            relationshipOptions.add("妈妈");
            relationshipOptions.add("爸爸");
            relationshipOptions.add("家长");
            relationshipOptions.add("学生本人");
            relationshipCodes = new HashMap<>();
            relationshipCodes.put("妈妈", 2);
            relationshipCodes.put("爸爸", 1);
            relationshipCodes.put("家长", 7);
            relationshipCodes.put("学生本人", 8);
        }
        View popupView = View.inflate(this, R.layout.popup_select_grade, null);
        TextView tvConfirm = popupView.findViewById(R.id.tv_confirm);
        WheelView wheelView = popupView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(relationshipOptions);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelStyle);
        // A focusable, full-width popup anchored to the bottom of llRoot; the window is dimmed to
        // 0.6 alpha below and set back to 1.0 in the dismiss listener.
        final PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.popup_anim_style);
        popup.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position indexes relationshipOptions; e.g. position 3 gives 学生本人,
                // which submitStudent sends as code 8.
                tvAddRelationship.setText(relationshipOptions.get(wheelView.getCurrentPosition()));
                tvAddRelationship.setTextColor(getResources().getColor(R.color.black));
                popup.dismiss();
                updateSubmitButton();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    // 显示年份选择器
    public final void showYearPicker() {
        // Until the grade list has loaded, a tap only starts another request and shows nothing;
        // the user must tap again after it arrives.
        if (yearOptions == null) {
            loadGradeList();
            return;
        }
        // 显示选择年级页面
        View popupView = View.inflate(this, R.layout.popup_select_grade, null);
        TextView tvConfirm = popupView.findViewById(R.id.tv_confirm);
        WheelView wheelView = popupView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(yearOptions);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelStyle);
        final PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.popup_anim_style);
        popup.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yearIndex must be set before updateSubmitButton reads it; e.g. confirming the
                // third row sets 2, and submitStudent later takes gradeList.get(2).
                yearIndex = wheelView.getCurrentPosition();
                tvAddYear.setText(yearOptions.get(yearIndex));
                tvAddYear.setTextColor(getResources().getColor(R.color.black));
                popup.dismiss();
                updateSubmitButton();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Enabled only with a non-empty name, a chosen year and a relationship label that no longer
     * contains 选择. Runs after each name edit and each picker confirmation.
     */
    public final void updateSubmitButton() {
        if (!TextUtils.isEmpty(etAddName.getText().toString()) && yearIndex != -1 && !tvAddRelationship.getText().toString().contains("选择")) {
            btnAddStudent.setEnabled(true);
        } else {
            btnAddStudent.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        ButterKnife.bind(this);
        // Disabling the boy row marks it as the current choice, matching gender's default of 1.
        // The grade list is requested here so the year picker can have options by the first tap.
        llCheckBoy.setEnabled(false);
        etAddName.addTextChangedListener(this);
        loadGradeList();
        TrackUtils.track("create_child.0.0.0", "1134", "login", "",
                TrackUtils.PAGE_SOURCE, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checks the submit button after every change to the name.
        updateSubmitButton();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @OnClick({R.id.tv_add_pass, R.id.ll_check_boy, R.id.ll_check_girl, R.id.ll_add_select_year, R.id.ll_add_select_relationship, R.id.btn_add_student})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_student:
                // Tracking fires right after the request is sent, whatever its result.
                submitStudent();
                TrackUtils.track("create_child.button.go_mx.0", "1135", "",
                        "home", TrackUtils.PAGE_TARGET, 0);
                break;
            case R.id.ll_add_select_year:
                // 选择年级
                hideKeyboard();
                showYearPicker();
                break;
            case R.id.ll_add_select_relationship:
                hideKeyboard();
                showRelationshipPicker();
                break;
            // Skipping opens MainActivity without adding a student or writing preferences.
            case R.id.tv_add_pass:
                TrackUtils.track("create_child.top.skip.0", "1136",
                        "", "home", TrackUtils.PAGE_TARGET, 0);
                Intent intent = new Intent(AddStudentActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_check_boy:
                // The disabled row and label show the current choice, and the other pair is
                // enabled; gender 1 stands for the boy row.
                llCheckBoy.setEnabled(false);
                tvAddBoy.setEnabled(false);
                llCheckGirl.setEnabled(true);
                tvAddGirl.setEnabled(true);
                gender = 1;
                break;
            case R.id.ll_check_girl:
                llCheckBoy.setEnabled(true);
                tvAddBoy.setEnabled(true);
                llCheckGirl.setEnabled(false);
                tvAddGirl.setEnabled(false);
                gender = 2;
                break;
        }
    }
}
