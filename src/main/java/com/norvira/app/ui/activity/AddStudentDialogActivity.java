/*
 * Presents a dialog-styled screen that collects a child's name, gender, relationship, grade and
 * start year, and optionally school, class and textbook series, then posts them as JSON to the
 * student add endpoint. On creation it binds the views, starts three independent requests that
 * fill the grade, textbook-series and class lists, and plays an entry animation. Each picker is a
 * bottom popup with a wheel, built on first use and reused afterwards, and it writes its choice
 * back into a TextView. Submit looks each displayed text up in the loaded lists again to recover
 * the ids. The school arrives through a SelectSchoolEvent after a web page is opened, and the
 * result is announced with AddStudentEvent: 1 on cancel and 2 on success.
 */
package com.norvira.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvira.app.R;
import com.norvira.app.bean.AddStudentParam;
import com.norvira.app.bean.BookVersionBean;
import com.norvira.app.bean.ClassIndexListBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.bean.StudentGradeBean;
import com.norvira.app.event.AddStudentEvent;
import com.norvira.app.event.SelectSchoolEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @comment 添加孩子的dialog
 */
public class AddStudentDialogActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * View references are filled by initView and are null until onCreate has run it.
     */
    public EditText studentNameInput;
    public TextView boyView;
    public TextView girlView;
    public TextView relationshipView;
    public TextView yearView;
    public TextView schoolView;
    public TextView classView;
    public TextView bookVersionView;
    public LinearLayout schoolInfoLayout;
    public ImageView cancelImage;
    public ImageView addImage;
    public ImageView addStudentLine;
    /**
     * Stays 0 if neither gender button is tapped, and that 0 is sent as is, because
     * updateSubmitButton does not require a gender.
     */
    public int studentGender;  //1是男，2是女
    public LinearLayout rootLayout;
    public View bgView;

    /**
     * Each popup is created lazily by its show method and then kept, so later taps only call
     * showAtLocation on the same instance.
     */
    public PopupWindow relationPopup;
    /**
     * relationList holds the wheel labels and relationMap maps each label to the numeric
     * relationType sent on submit; both stay null until showRelationPicker first runs.
     */
    public ArrayList<String> relationList;
    public HashMap<String,Integer> relationMap;
    public PopupWindow gradePopup;
    public PopupWindow bookVersionPopup;
    public PopupWindow classPopup;

    /**
     * Each bean list is paired index for index with a display-name list built in the matching load
     * callback, so a name's position in the name list is also the position of its bean.
     */
    public List<StudentGradeBean.DataBean> gradeBeans;
    public List<String> gradeNames;
    /**
     * Wheel position of the last confirmed grade; position 0 hides the school section and any
     * other position shows it.
     */
    public int gradeIndex;
    public List<BookVersionBean.DataBean> bookVersionBeans;
    public List<String> bookVersionNames;
    public List<ClassIndexListBean.DataBean> classBeans;
    public List<String> classNames;

    /**
     * Null until a school is chosen, and while it is null submit leaves all four school fields of
     * the request unset.
     */
    public SelectSchoolEvent selectedSchool;

    /**
     * Runs on the main thread and swaps the line image twice: message 1 sets line2 and queues
     * message 2 for 200 ms later, which restores the normal add_student_line image.
     */
    public Handler animHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent by playEntryAnimation 800 ms after the entry animation starts, so
            // the image flicks to line2 at 800 ms and back at 1000 ms.
            switch (msg.what){
                case 1:
                    addStudentLine.setImageResource(R.drawable.line2);
                    animHandler.sendEmptyMessageDelayed(2,200);
                    break;
                case 2:
                    addStudentLine.setImageResource(R.drawable.add_student_line);
                    break;
            }
        }
    };

    /**
     * Single click handler for every clickable view registered in initView, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_boy:
                // The chosen gender button is disabled and the other enabled, so the disabled
                // state shows which gender is selected and keeps it from being chosen again.
                boyView.setEnabled(false);
                girlView.setEnabled(true);
                studentGender = 1;
                break;
            case R.id.tv_select_girl:
                boyView.setEnabled(true);
                girlView.setEnabled(false);
                studentGender = 2;
                break;
            // The keyboard is hidden first so the bottom popup is not covered by the soft input.
            case R.id.tv_student_relationship:
                hideKeyboard();
                showRelationPicker();
                // The dim background is always shown here because the relation list is built
                // locally and the picker always opens.
                bgView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_student_year:
                hideKeyboard();
                showGradePicker();
                // The grade picker only fetches when its names are still null and shows nothing,
                // so the dim background is shown only once the names are loaded; otherwise the
                // user must tap again after the request returns.
                if (gradeNames != null) bgView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_student_book_version:
                hideKeyboard();
                showBookVersionPicker();
                if (bookVersionNames != null) bgView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_student_class:
                hideKeyboard();
                showClassPicker();
                if (classBeans != null) bgView.setVisibility(View.VISIBLE);
                break;
            // The school is not picked here: a web page is opened, and the choice comes back later
            // through onSelectedSchool.
            case R.id.tv_student_school:
                hideKeyboard();
                Intent schoolIntent = new Intent(AddStudentDialogActivity.this, WebActivity.class);
                schoolIntent.putExtra("url", UrlUtils.getWebUrl("/melon/pages/mine/school/index?channel=app"));
                startActivity(schoolIntent);
                break;
            // The activity finishes first and then posts AddStudentEvent(1) so that listeners
            // learn the dialog was dismissed without adding.
            case R.id.iv_cancel:
                finish();
                EventBus.getDefault().post(new AddStudentEvent(1));
                break;
            // A tracking event is recorded before the request is built; the button is only enabled
            // once name, relationship and year are filled.
            case R.id.iv_add:
                TrackUtils.track("teacher_correct.add_child_pop.submit.0", "", "", "", TrackUtils.SOURCE_NONE, 0);
                submitAddStudent();
                break;
        }
    }

    /**
     * Builds the request from the displayed texts and posts it. The dialog stays open on any
     * failure and closes only when the server reports success.
     */
    public final void submitAddStudent() {
        // The loading dialog shown here is dismissed on both failure paths; on success the
        // activity finishes instead.
        showLoadingDialog();
        String studentName = studentNameInput.getText().toString();
        // The year text must equal one of gradeNames exactly, because its index picks the matching
        // bean from gradeBeans; a text set by the grade picker always does.
        StudentGradeBean.DataBean gradeBean = gradeBeans.get(gradeNames.indexOf(yearView.getText().toString()));//拿到上传的Year值并与数据中的gradeBean匹配

        //拼接参数
        AddStudentParam addStudentParam = new AddStudentParam();
        AddStudentParam.EducationReqBean educationReqBean = new AddStudentParam.EducationReqBean();
        String studentClass = classView.getText().toString();
        // Class and textbook series are optional: each id is resolved by the same name-to-index
        // lookup, and only when its text is non-empty.
        if(!TextUtils.isEmpty(studentClass)){
            educationReqBean.studentClassId=classBeans.get(classNames.indexOf(studentClass)).getIndex();
        }
        String studentBookVersion = bookVersionView.getText().toString();
        if(!TextUtils.isEmpty(studentBookVersion)){
            educationReqBean.tbsId=bookVersionBeans.get(bookVersionNames.indexOf(studentBookVersion)).getId();
        }
        // School fields are copied from the last SelectSchoolEvent received.
        if(selectedSchool!=null){
            educationReqBean.schoolType=selectedSchool.getSchoolType();
            educationReqBean.studentSchoolArea=selectedSchool.getAreaId();
            educationReqBean.studentSchoolId=selectedSchool.getId();
            educationReqBean.studentSchoolName=selectedSchool.getSchoolName();
        }
        addStudentParam.educationReq = educationReqBean;
        // educationReq is the same object as educationReqBean, so these assignments complete the
        // fields set above.
        addStudentParam.educationReq.gradeId=gradeBean.getAppExamGradeDto().getId();
        addStudentParam.educationReq.startSchoolYear=gradeBean.getYear();
        addStudentParam.studentGender=studentGender;
        addStudentParam.studentName=studentName;
        // The relationship label is turned back into its code, for example "妈妈" gives 2 and "学生本人"
        // gives 8; the map exists because a relationship text can only come from
        // showRelationPicker, which creates it.
        addStudentParam.relationType=relationMap.get(relationshipView.getText().toString());

        //参数转成json
        String json = JsonUtils.toJson(addStudentParam);
        // The body is posted as a JSON string with a UTF-8 JSON media type.
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/student/add"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        dismissDialog();
                        showTip("fail","请检查网络或稍后再试",0);
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        ResultBean resultBean = parseJson(response,ResultBean.class);
                        // A null parsed result closes the loading dialog and is shown as a
                        // network failure.
                        if(resultBean!=null){
                            // A parsed result whose code is not a success keeps the dialog open
                            // and shows the server's message.
                            if(isSuccess(resultBean.getCode())){
                                showToast("添加成功");
                                EventBus.getDefault().post(new AddStudentEvent(2));
                                finish();
                            }else{
                                dismissDialog();
                                showTip("fail",resultBean.getMsg(),0);
                            }
                        }else{
                            dismissDialog();
                            showTip("fail","请检查网络或稍后再试",0);
                        }

                    }
                });
    }

    //隐藏键盘
    public final void hideKeyboard() {
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus or the view is not attached to a window.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Fires three requests that run independently; each fills its own fields when it returns, in
     * no fixed order.
     */
    public final void loadData(){
        loadGrades();
        loadBookVersions();
        loadClasses();
    }

    /**
     * Fills classBeans and classNames from the class index list. A failed request is ignored and
     * leaves both null, so the next tap on class retries.
     */
    public final void loadClasses() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/classIndex/list"))
                .build()
                .execute(new ApiCallback() {
                    // Failure is silently ignored; showClassPicker will fetch again on the next
                    // tap because classBeans is still null.
                    @Override
                    public void onFailure(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        ClassIndexListBean classIndexListBean = JsonUtils.fromJson(response, ClassIndexListBean.class);
                        // Only a non-null body with non-null data replaces the lists; otherwise
                        // earlier values are kept.
                        if(classIndexListBean!=null&&classIndexListBean.getData()!=null){
                            classBeans = classIndexListBean.getData();
                            classNames=new ArrayList<>();
                            for (ClassIndexListBean.DataBean bean:classBeans){
                                classNames.add(bean.getTitle());//匹配传给后台的value值
                            }
                        }
                    }
                });
    }

    /**
     * Fills bookVersionBeans and bookVersionNames from the textbook-series list, with the same
     * ignore-on-failure and retry-on-tap behaviour as loadClasses.
     */
    public final void loadBookVersions() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/textBookSeries/list"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        BookVersionBean bookVersionBean = JsonUtils.fromJson(response, BookVersionBean.class);
                        // The names are built from each bean's tbsName, and that same string is
                        // later matched by submitAddStudent to get the id.
                        if(bookVersionBean!=null&&bookVersionBean.getData()!=null){
                            bookVersionBeans = bookVersionBean.getData();
                            bookVersionNames=new ArrayList<>();
                            for (BookVersionBean.DataBean bean:bookVersionBeans){
                                bookVersionNames.add(bean.getTbsName());//匹配传给后台的value值
                            }
                        }
                    }
                });
    }

    /**
     * Fills gradeBeans and gradeNames. Unlike the other two loads, it reports network failure
     * through showLoadError and accepts only responses whose code is a success.
     */
    public final void loadGrades() {
        OkHttpUtils.get()
                .url(UrlUtils.getApiUrl("/student/list/term/v2"))
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        // The extra false argument is passed to parseJson; the result is then
                        // checked for null and for a success code before it is used.
                        StudentGradeBean studentGradeBean = parseJson(response,StudentGradeBean.class,false);
                        if(studentGradeBean!=null){
                            if(isSuccess(studentGradeBean.getCode())){
                                gradeBeans = studentGradeBean.getData();
                                gradeNames=new ArrayList<>();
                                for (StudentGradeBean.DataBean bean:gradeBeans){
                                    // Each label joins the grade name, a space, the show year and
                                    // the 入学 suffix; submit later finds the bean by matching this
                                    // whole string.
                                    gradeNames.add(bean.getAppExamGradeDto().getEgName()+" "+bean.getShowYear()+"年入学");
                                }
                            }
                        }
                    }
                });

    }

    /**
     * The picker steps shared by all four pickers: fetch and return if the names are missing,
     * reopen the kept popup if it exists, otherwise build the wheel and popup once.
     */
    public final void showBookVersionPicker(){
        // No popup is shown on this tap; the user must tap again after the data arrives.
        if(bookVersionNames==null){
            loadBookVersions();
            return;
        }
        // The wheel inside a reused popup keeps its last scroll position, since the content view
        // is not rebuilt.
        if(bookVersionPopup!=null){
            bookVersionPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            return;
        }

        View contentView = View.inflate(this, R.layout.popup_add_student_select_grade, null);
        TextView confirmView = contentView.findViewById(R.id.tv_confirm);
        View cancelView = contentView.findViewById(R.id.view_cancel);
        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(bookVersionNames);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelViewStyle);

        // The popup is full width and focusable, so it takes touch and key input while it is open.
        bookVersionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can dismiss the popup, and the
        // dismiss listener below then hides the dim layer.
        bookVersionPopup.setBackgroundDrawable(new BitmapDrawable());
        bookVersionPopup.setAnimationStyle(R.style.popup_anim_style);
        bookVersionPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position indexes the same list given to setWheelData, so the name at
                // that position is the one on screen.
                int position = wheelView.getCurrentPosition();
                bookVersionView.setText(bookVersionNames.get(position)); //显示在输入框里
                bookVersionPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookVersionPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        // The dim layer is hidden on every kind of dismissal, not only through confirm or cancel.
        bookVersionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same steps as the textbook picker, over classNames, with its own popup and a different
     * animation style.
     */
    public final void showClassPicker(){
        if(classBeans==null){
            loadClasses();
            return;
        }
        if(classPopup!=null){
            classPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            return;
        }

        View contentView = View.inflate(this, R.layout.popup_add_student_select_grade, null);
        TextView confirmView = contentView.findViewById(R.id.tv_confirm);
        View cancelView = contentView.findViewById(R.id.view_cancel);
        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(classNames);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelViewStyle);

        classPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        classPopup.setBackgroundDrawable(new BitmapDrawable());
        // This is the only picker that uses popup_anim_style2; the others use popup_anim_style.
        classPopup.setAnimationStyle(R.style.popup_anim_style2);
        classPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = wheelView.getCurrentPosition();
                classView.setText(classNames.get(position)); //显示在输入框里
                classPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });



    }

    /**
     * Relation options are fixed in code, so this picker never waits on the network.
     */
    public final void showRelationPicker() {
        // List and map are built together on first use, keeping labels and codes in step; the
        // order here is the wheel order, for example position 1 is "爸爸" with code 1.
        if(relationList==null){//如果为空赋值
            relationList = new ArrayList<>();
            relationList.add("妈妈");
            relationList.add("爸爸");
            relationList.add("家长");
            relationList.add("学生本人");
            relationMap = new HashMap<>();
            relationMap.put("妈妈",2);
            relationMap.put("爸爸",1);
            relationMap.put("家长",7);
            relationMap.put("学生本人",8);
        }
        // After the first build the same popup is shown again at the bottom of rootLayout.
        if(relationPopup!=null){
            relationPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            return;
        }

        View contentView = View.inflate(this, R.layout.popup_add_student_select_grade, null);
        TextView confirmView = contentView.findViewById(R.id.tv_confirm);
        View cancelView = contentView.findViewById(R.id.view_cancel);
        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(relationList);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelViewStyle);

        relationPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        relationPopup.setBackgroundDrawable(new BitmapDrawable());
        relationPopup.setAnimationStyle(R.style.popup_anim_style);
        relationPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = wheelView.getCurrentPosition();
                relationshipView.setText(relationList.get(position)); //显示在输入框里
                relationPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationPopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        relationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same steps as the other pickers, over gradeNames; confirming also switches the visibility of
     * the school section.
     */
    public final void showGradePicker() {
        if(gradeNames==null){
            loadGrades();
            return;
        }
        if(gradePopup!=null){
            gradePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            return;
        }

        View contentView = View.inflate(this, R.layout.popup_add_student_select_grade, null);
        TextView confirmView = contentView.findViewById(R.id.tv_confirm);
        View cancelView = contentView.findViewById(R.id.view_cancel);
        WheelView wheelView = contentView.findViewById(R.id.wheelview);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wheelView.setWheelData(gradeNames);
        wheelView.setWheelSize(5);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textColor = getResources().getColor(R.color.grayTxt);
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelView.setStyle(wheelViewStyle);

        gradePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setAnimationStyle(R.style.popup_anim_style);
        gradePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored in gradeIndex before it is used, so the field always
                // reflects the last confirmed grade.
                int position = wheelView.getCurrentPosition();
                gradeIndex=position;
                // For example, confirming position 0 hides schoolInfoLayout while position 2 shows
                // it; the school, class and textbook texts are not cleared when it is hidden.
                if(gradeIndex==0){
                    schoolInfoLayout.setVisibility(View.GONE);
                }else{
                    schoolInfoLayout.setVisibility(View.VISIBLE);
                }
                yearView.setText(gradeNames.get(gradeIndex)); //显示在输入框里
                gradePopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradePopup.dismiss();
                bgView.setVisibility(View.GONE);
            }
        });

        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every watched view funnels here, so the submit button is re-checked after each text change
     * in any of them.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    /**
     * Enables submit only when the name, relationship and year texts are all non-empty; school,
     * class, textbook series and gender are not required.
     */
    public final void updateSubmitButton() {

        // The single & is a boolean AND that evaluates all three checks; the result is the same as
        // with &&.
        if(!TextUtils.isEmpty(studentNameInput.getText().toString())
                &!TextUtils.isEmpty(relationshipView.getText().toString())
                &!TextUtils.isEmpty(yearView.getText().toString())
                ){
            addImage.setEnabled(true);
        }else{
            addImage.setEnabled(false);
        }

    }

    /**
     * Plays the dialog entry animation on rootLayout and clears it at the end, so the layout is
     * left in its final state.
     */
    public final void playEntryAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rootLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        rootLayout.startAnimation(animation);
        // Schedules the line-image swap handled by animHandler 800 ms after the animation starts.
        animHandler.sendEmptyMessageDelayed(1,800);
    }

    /**
     * Must run before anything touches the views, because it assigns all view fields, registers
     * the click and text listeners and starts with submit disabled.
     */
    public final void initView() {
        initWindow();
        studentNameInput = findViewById(R.id.et_student_name);
        boyView = findViewById(R.id.tv_select_boy);
        girlView = findViewById(R.id.tv_select_girl);
        relationshipView = findViewById(R.id.tv_student_relationship);
        yearView = findViewById(R.id.tv_student_year);
        schoolView = findViewById(R.id.tv_student_school);
        classView = findViewById(R.id.tv_student_class);
        bookVersionView = findViewById(R.id.tv_student_book_version);
        schoolInfoLayout = findViewById(R.id.ll_school_info);
        cancelImage = findViewById(R.id.iv_cancel);
        addImage = findViewById(R.id.iv_add);
        addStudentLine = findViewById(R.id.iv_add_student_line);
        rootLayout = findViewById(R.id.ll_add_root);
        bgView = findViewById(R.id.view_bg);

        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        relationshipView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        classView.setOnClickListener(this);
        bookVersionView.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        addImage.setOnClickListener(this);

        // Name, relationship and year drive the submit state; the school, class and textbook
        // listeners also call updateSubmitButton, but those fields never change its result.
        studentNameInput.addTextChangedListener(this);
        studentNameInput.setHint("请填写学生姓名");
        relationshipView.addTextChangedListener(this);
        yearView.addTextChangedListener(this);
        schoolView.addTextChangedListener(this);
        classView.addTextChangedListener(this);
        bookVersionView.addTextChangedListener(this);
        // Submit starts disabled, since all required texts are empty when the view is first bound.
        addImage.setEnabled(false);
    }

    /**
     * The order matters: views are bound before loading and before the animation uses rootLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_student);
        TrackUtils.track("teacher_correct.add_child_pop.0.0", "", "home", "", TrackUtils.SOURCE_HOME, 0);
        initView();
        loadData();
        playEntryAnimation();
    }

    /**
     * Receives the school chosen in the web page on the main thread and shows its name; a null
     * event is ignored and the previous school is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedSchool(SelectSchoolEvent event) {
        if(event!=null) {
            selectedSchool = event;
            schoolView.setText(event.getName());
        }
    }

    /**
     * Left empty so the back key does nothing; the dialog closes only through cancel or a
     * successful submit.
     */
    @Override
    public void onBackPressed() {

    }
}
