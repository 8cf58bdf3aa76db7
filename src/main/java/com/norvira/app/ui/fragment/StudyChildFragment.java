/*
 * Shows one course category's list. initData reads the category data and display flags from the
 * fragment arguments, builds the mixed item list, sets the optional title header and attaches a
 * vertical CourseAdapter with this fragment as its click listener. A click opens WebActivity on
 * either a lesson page or the reading home page, chosen by the clicked course's id, and records a
 * tracking event first. initData needs the views already bound and arguments that carry a
 * serializable "data" entry with a non-null course list.
 */
package com.norvira.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norvira.app.R;
import com.norvira.app.bean.OnClickBean;
import com.norvira.app.bean.StudyCourseListBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.WebActivity;

import common.framework.app.adapter.CourseAdapter;
import common.framework.app.listener.OnItemClickListener;
import mx.client.common.ui.base.BaseFragment;
import g.q.a.g.TrackUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyChildFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.student_child_categoryView)
    public RecyclerView    categoryView;


    @BindView(R.id.tv_title_child_study)
    public TextView tvTitle;

    @BindView(R.id.ll_item_top_student)
    public LinearLayout llTitle;


    /**
     * Created in initData and null until then.
     */
    public CourseAdapter adapter;
    public List<StudyCourseListBean.DataDTO.ListDTO>    courseList;

    /**
     * Holds Object rather than course entries because a trailing string follows the courses; click
     * positions index into this list.
     */
    public ArrayList<Object>   items = new ArrayList<>();
    public StudyCourseListBean.DataDTO courseData;


    /**
     * Stays true until initData reads the isBanner argument, and is then passed to the adapter.
     */
    public boolean         bannerMode = true;

    public static CourseAdapter getAdapter(StudyChildFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void initData() {
        String  gradeId  = getArguments().getString("gradeId");
        bannerMode = getArguments().getBoolean("isBanner");
        courseData = (StudyCourseListBean.DataDTO)getArguments().getSerializable("data");
        courseList = courseData.getList();
        // Clearing first keeps entries from doubling if initData runs again on the same instance.
        items.clear();
        items.addAll(courseList);
        // With 3 courses, items ends up with 4 entries and this string at index 3.
        items.add("mxjybzr1");

        if(!bannerMode && !courseList.isEmpty()){
            // With banner mode off, the first course's description is the title; an empty course
            // list shows no title.
            StudyCourseListBean.DataDTO.ListDTO    item =  courseList.get(0);
            tvTitle.setText(item.getDesc());
            llTitle.setVisibility(View.VISIBLE);
        }else{
            llTitle.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,
                false);
        categoryView.setLayoutManager(linearLayoutManager);

        // The adapter gets the context, the activity, the item list and the banner flag, and its
        // click callbacks come back to onItemClick below.
        adapter = new CourseAdapter(context, activity,items,bannerMode);
        categoryView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        categoryView.setNestedScrollingEnabled(true);
        categoryView.addOnScrollListener(new  RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll callback reads the first course, or null when there is none.
                StudyCourseListBean.DataDTO.ListDTO    item =  courseList.isEmpty() ? null : courseList.get(0);

                LogUtils.log("hpy", ": " + recyclerView.getMeasuredHeight());
                linearLayoutManager.findLastVisibleItemPosition();
                getAdapter(StudyChildFragment.this).getItemCount();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StudyCourseListBean.DataDTO.ListDTO    item =  courseList.isEmpty() ? null : courseList.get(0);
            }


        });


    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_child;
    }



    public void setCategoryVisible(boolean visible) {
        // The guard makes the call do nothing before the views are bound or after unbind clears
        // categoryView.
        if(categoryView!=null){
            // Unlike INVISIBLE, GONE also removes the list from the layout.
            categoryView.setVisibility(visible?View.VISIBLE:View.GONE);
        }

    }

    @Override
    public void onItemClick(View.OnClickListener listener, OnClickBean onClickBean) {
        // The tracking parameters combine the global client type, this category's id and the
        // clicked course id.
        String  grade = MxApplication.clientType;
        String  subject = courseData.getId()+"";
        String  zcourseId = onClickBean.getId();
        Intent intent = null;
        HashMap<String, String>    params = new HashMap<>();
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("zcourseId", zcourseId);

        String  eventCode ="";
        String  eventName ="";
        String  courseName ="course_page";

        intent = new Intent(context, WebActivity.class);
        // The clicked position is looked up in items and cast to a course entry, so it must point
        // at a course and not at the trailing string.
        StudyCourseListBean.DataDTO.ListDTO    item = (StudyCourseListBean.DataDTO.ListDTO) items.get(onClickBean.getPosition());
        // An id of -1 opens the reading home page with a visible title. Any other id opens the
        // sync lesson page for the bean's id; for example, id "42" becomes
        // "/melon/pages/lesson/sync?lessonId=42" before getWebUrl resolves it.
        if(item.getId()!=-1){
            eventCode = "1151";
            eventName ="learn.icon.course.0";

            intent.putExtra("url", UrlUtils.getWebUrl( "/melon/pages/lesson/sync?lessonId="+onClickBean.getId()));
        }else {

            eventCode = "11282";
            eventName ="learn.icon.demand_read.0";
            courseName = "demand_read";
            intent.putExtra("url", UrlUtils.getWebUrl( "/appweb/reading/home"));
            intent.putExtra("showTitle", true);
        }

        // The event is recorded with the chosen branch's name, code and page name before the
        // activity starts.
        TrackUtils.track(eventName, eventCode, "",
                courseName, TrackUtils.defaultType, 0L,
                params);

        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            items.size();
        }
    }


}
