/*
 * Shows the looked-up teacher as "teacher subject" on one line over "school grade" and reports the
 * user's confirmation through a listener; cancel only dismisses.
 */
package mx.client.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norvira.app.R;
import com.norvira.app.bean.FindTeacherBean;

/**
 * Shows the class a teacher's number found and asks to join it.
 */
public class BindTeacherDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public FindTeacherBean.DataBean bean;
    public OnConfirmListener listener;

    /**
     * bean must be non-null by the time the dialog is shown, because onCreate reads its fields.
     */
    public BindTeacherDialog(Context context, int theme, FindTeacherBean.DataBean bean) {
        super(context, theme);
        this.bean = bean;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_teacher);
        ((TextView) findViewById(R.id.tv_bind_teacher_info)).setText(bean.getTeacherName() + " " + bean.getSubjectName()
                + "\n" + bean.getSchoolName() + " " + bean.getGradeName());
        findViewById(R.id.btn_bind_teacher_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not dismiss the dialog. The listener is read at click time, so it can be
        // set after show, and it decides what follows.
        findViewById(R.id.btn_bind_teacher_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
