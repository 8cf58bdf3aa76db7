/*
 * Collects a teacher number, trims it and hands it to the listener's onInput, or shows an error
 * line instead; the help link calls onConfirm. The dialog never dismisses itself, so the caller
 * can call showError on a rejected number while the dialog stays open.
 */
package mx.client.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvira.app.R;

/**
 * Asks for the teacher's number: "next" hands the number on, the help link asks how to get one;
 * showError shows why a number was not accepted.
 */
public class TeacherCodeDialog extends Dialog {

    public interface OnTeacherCodeListener {
        void onConfirm();

        void onInput(String code);
    }

    public OnTeacherCodeListener listener;
    public EditText etCode;
    public TextView tvError;

    public TeacherCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnTeacherCodeListener(OnTeacherCodeListener listener) {
        this.listener = listener;
    }

    /**
     * tvError is found in onCreate, so showError works only after the dialog has been created by
     * showing it.
     */
    public void showError(String error) {
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teacher_code);
        etCode = findViewById(R.id.et_teacher_code);
        tvError = findViewById(R.id.tv_teacher_code_error);
        findViewById(R.id.btn_teacher_code_next).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // An entry that is blank or all spaces trims to empty and shows the prompt without
            // calling the listener. With no listener set, a non-empty entry does nothing at all,
            // not even hiding an earlier error.
            if (TextUtils.isEmpty(code)) {
                showError("请输入老师的教学编号");
            } else if (listener != null) {
                tvError.setVisibility(View.GONE);
                listener.onInput(code);
            }
        });
        findViewById(R.id.tv_teacher_code_help).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
