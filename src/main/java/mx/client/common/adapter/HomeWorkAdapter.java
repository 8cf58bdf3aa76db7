/*
 * Binds each subject row of item_home_work: the icon loaded by Glide, the name, and the teacher's
 * name, or a placeholder text when that name is null or empty.
 */
package mx.client.common.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norvira.app.R;
import com.norvira.app.bean.SubjectBean;

import java.util.List;

/**
 * The homework wall's subjects: icon, name, teacher, and the button to relate a teacher while
 * the subject has none.
 */
public class HomeWorkAdapter extends BaseQuickAdapter<SubjectBean.DataBean, BaseViewHolder> {

    public HomeWorkAdapter(List<SubjectBean.DataBean> data) {
        super(R.layout.item_home_work, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectBean.DataBean subject) {
        boolean hasTeacher = !TextUtils.isEmpty(subject.getTearcherName());
        Glide.with(getContext()).load(subject.getEsIcon()).into((ImageView) holder.getView(R.id.iv_subject_icon));
        // The bind button shows only for an enabled subject that has no teacher. For example, an
        // enabled subject with an empty teacher name shows it, while a disabled subject hides it
        // either way and is also drawn at half opacity.
        holder.setText(R.id.tv_subject_name, subject.getEsName())
                .setText(R.id.tv_subject_teacher, hasTeacher ? subject.getTearcherName() : "未关联老师")
                .setGone(R.id.btn_bind_teacher, hasTeacher || !subject.getEnable());
        holder.itemView.setAlpha(subject.getEnable() ? 1f : 0.5f);
    }
}
