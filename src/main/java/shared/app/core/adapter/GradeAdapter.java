/*
 * Shows one TextView per grade and highlights the row whose position equals selected. A tap moves
 * selected to the tapped row, redraws every row and reports that grade to the listener. selected
 * is a position, not a grade id.
 */
package shared.app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvira.app.bean.GradeListBean;
import com.norvira.app.bean.OnClickBean;

import common.framework.app.listener.OnItemClickListener;
import g.q.a.g.DisplayUtils;

import java.util.List;

/**
 * The grades to pick from, the current one marked; a click hands on the grade's id and name.
 */
public class GradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<GradeListBean.DataDTO> grades;
    public int selected;
    public Context context;
    public OnItemClickListener listener;

    public GradeAdapter(List<GradeListBean.DataDTO> grades, int selected, Context context) {
        this.grades = grades;
        this.selected = selected;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null grades list shows no rows.
        return grades == null ? 0 : grades.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = DisplayUtils.dp2px(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        // Rows are built in code rather than inflated, and they span the full width so the whole
        // row carries the highlight colour and takes the tap.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GradeListBean.DataDTO grade = grades.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(grade.getEgName());
        view.setTextColor(position == selected ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(position == selected ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind.
                // notifyDataSetChanged rebinds all rows, which clears the old highlight.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    // The id goes through a double and is rounded, so an id of 3 or 3.0 both
                    // become "3". The grade name and the new position are passed along with it.
                    listener.onItemClick(this, new OnClickBean("" + Math.round(Double.parseDouble("" + grade.getId())),
                            grade.getEgName(), selected));
                }
            }
        });
    }
}
