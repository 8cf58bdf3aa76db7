/*
 * Lists the students' names in list order with single choice and marks the beans that are already
 * checked. Every tap is written back into the beans' checked flags, so when onConfirm fires the
 * caller reads the choice from the same list it passed in.
 */
package mx.client.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvira.app.R;
import com.norvira.app.bean.StudentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the students: the picked one is the only one checked when confirmed.
 */
public class StudentSwitchDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public List<StudentListBean.DataBean> students;
    public OnConfirmListener listener;

    public StudentSwitchDialog(Context context, int theme, List<StudentListBean.DataBean> students) {
        super(context, theme);
        this.students = students;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_switch);
        List<String> names = new ArrayList<>();
        for (StudentListBean.DataBean student : students) names.add(student.getStudentName());
        ListView list = findViewById(R.id.lv_students);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // In single-choice mode each setItemChecked(i, true) clears the previous mark, so if
        // several beans come in checked only the last of them shows as checked.
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).isChecked()) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on position 2 of three students sets the flags to false, false, true. Without
            // any tap the flags stay as they came in.
            for (int i = 0; i < students.size(); i++) students.get(i).setChecked(i == position);
        });
        findViewById(R.id.btn_student_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
