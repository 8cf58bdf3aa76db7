/*
 * Feeds a RecyclerView from a mixed list: ListDTO entries become course cards inflated from
 * item_course, and every other entry becomes a plain 60 dp spacer. getItemViewType and
 * onBindViewHolder make the same instanceof test, so a spacer is created empty and never bound.
 * Clicks go to the OnItemClickListener set through setOnItemClickListener.
 */
package common.framework.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvira.app.R;
import com.norvira.app.bean.OnClickBean;
import com.norvira.app.bean.StudyCourseListBean;

import common.framework.app.listener.OnItemClickListener;
import g.q.a.g.DisplayUtils;

import java.util.List;

/**
 * A subject's courses (picture, name, description); an item that is not a course is the blank end
 * of the list. A click on a course hands its id and name on.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity context;
    /**
     * The adapter reads this list directly, so a caller that changes it has to notify the adapter.
     */
    public List<Object> items;
    public OnItemClickListener listener;

    public CourseAdapter(Activity context, Activity activity, List<Object> items, boolean bannerMode) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a course card, 1 is the blank end.
        return items.get(position) instanceof StudyCourseListBean.DataDTO.ListDTO ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? LayoutInflater.from(context).inflate(R.layout.item_course, parent, false)
                : new View(context);
        if (viewType != 0) {
            // The spacer's height is 60 dp turned into pixels for this screen, e.g. 180 px at
            // density 3.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 60)));
        }
        // No holder subclass is needed, because onBindViewHolder looks the views up with
        // findViewById.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(items.get(position) instanceof StudyCourseListBean.DataDTO.ListDTO)) return;
        StudyCourseListBean.DataDTO.ListDTO course = (StudyCourseListBean.DataDTO.ListDTO) items.get(position);
        View view = holder.itemView;
        Glide.with(context).load(course.getVcImage()).into((ImageView) view.findViewById(R.id.iv_course));
        ((TextView) view.findViewById(R.id.tv_course_name)).setText(course.getVcName());
        ((TextView) view.findViewById(R.id.tv_course_desc)).setText(course.getVcDesc());
        // Each bind replaces the old listener with a new one, so a recycled card never reports the
        // course it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the card is clicked, so it may be set after the list is
                // shown; the OnClickListener itself is passed as the first argument.
                if (listener != null) {
                    // The id goes on as text, e.g. 42 becomes "42"; getAdapterPosition gives the
                    // item's position at click time, not at bind time.
                    listener.onItemClick(this, new OnClickBean("" + course.getId(), course.getVcName(),
                            holder.getAdapterPosition()));
                }
            }
        });
    }
}
