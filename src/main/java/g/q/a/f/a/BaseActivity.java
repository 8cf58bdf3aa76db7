package g.q.a.f.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvira.app.R;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.global.MxApplication;

import com.hjq.toast.ToastUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.StatusBarUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: EventBus registration for screens with @Subscribe methods, replies parsed
 * into beans, toasts, tips, the loading dialog and the window set-up.
 */
public class BaseActivity extends AppCompatActivity {

    /** The server's code for a successful reply. */
    public static final String SUCCESS = "000000";
    /** The server's code for a lost login: the reply is posted as a ResultBean. */
    public static final String LOGIN_LOST = "100018";

    /** The stacked web windows (ActivityUtils.init pushes one). */
    public static final WindowStack windowStack = new WindowStack();

    public Dialog loadingDialog;

    public static class WindowStack extends ArrayList<Activity> {

        /** Finishes the windows of that class from the top of the stack down. */
        public void popUntil(Class<?> clazz) {
            for (int i = size() - 1; i >= 0 && clazz.isInstance(get(i)); i--) {
                get(i).finish();
            }
        }
    }

    /**
     * Started on its own thread once a full-screen video has closed: lays the current screen's
     * content (MxApplication.view) out again for the restored orientation.
     */
    public static class BackgroundTask implements Runnable {
        @Override
        public void run() {
            View view = MxApplication.view;
            if (view != null) view.post(view::requestLayout);
        }
    }

    /**
     * Once the screen is created, it is registered with EventBus if it has @Subscribe methods.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        windowStack.remove(this);
        dismissDialog();
        // MxApplication.view must not keep a destroyed screen's content, and with it the screen.
        if (MxApplication.view != null && MxApplication.view.getRootView() == getWindow().peekDecorView()) MxApplication.view = null;
    }

    /**
     * The reply as a bean (null if it isn't one); a lost login is posted as a ResultBean, and with
     * toast the message of an unsuccessful reply is shown.
     */
    public static <T> T parse(String json, Class<T> clazz, boolean toast) {
        String code = JsonUtils.getString(json, "code");
        if (LOGIN_LOST.equals(code)) {
            ResultBean bean = JsonUtils.fromJson(json, ResultBean.class);
            if (bean != null) EventBus.getDefault().post(bean);
        } else if (toast && !SUCCESS.equals(code)) {
            ToastUtils.show(JsonUtils.getString(json, "msg"));
        }
        return JsonUtils.fromJson(json, clazz);
    }

    public <T> T parseJson(String json, Class<T> clazz) {
        return parse(json, clazz, false);
    }

    public <T> T parseJson(String json, Class<T> clazz, boolean toast) {
        return parse(json, clazz, toast);
    }

    public boolean isSuccess(String code) {
        return SUCCESS.equals(code);
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * A small dialog with the type's icon ("fail", "busy", else done) and the message; it closes
     * after duration ms (1500 when 0).
     */
    public void showTip(String type, String message, int duration) {
        if (isFinishing()) return;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_tip);
        ((ImageView) dialog.findViewById(R.id.iv_tip)).setImageResource("fail".equals(type)
                ? android.R.drawable.ic_dialog_alert : "busy".equals(type)
                ? android.R.drawable.ic_popup_sync : android.R.drawable.ic_dialog_info);
        ((TextView) dialog.findViewById(R.id.tv_tip)).setText(message);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing() && !isDestroyed()) dialog.dismiss();
        }, duration > 0 ? duration : 1500);
    }

    public void showLoadError() {
        showTip("fail", "请检查网络或稍后再试", 0);
    }

    public void handleError(Exception e) {
        LogUtils.error("http", String.valueOf(e));
        showLoadError();
    }

    public static Dialog loading(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = loading(this);
        if (!isFinishing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void initWindow() {
        StatusBarUtils.makeTransparent(this);
    }
}
