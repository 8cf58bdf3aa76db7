/*
 * Shows the dialog_member layout in the given theme and reports which of its two buttons was
 * pressed to an optional Listener; each button closes the dialog before the listener is told.
 */
package g.q.a.f.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.norvira.app.R;

/**
 * Asks a non-member to open membership: open, or cancel.
 */
public class MemberDialog extends Dialog {

    public interface Listener {
        void onOpenMember();

        void onCancel();
    }

    /**
     * May stay null, and clicks then only close the dialog; back or an outside touch reaches
     * neither listener method.
     */
    public Listener listener;

    public MemberDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member);
        findViewById(R.id.btn_open_member).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOpenMember();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
    }
}
