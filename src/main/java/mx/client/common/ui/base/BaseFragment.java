/*
 * Gives every fragment one setup path: onAttach records the host, onCreateView inflates and binds
 * the layout and then calls the three init hooks, and onDestroy closes the loading dialog and
 * releases the bindings. Reply parsing, success checks and the loading dialog reuse BaseActivity's
 * static helpers, so fragments and activities behave alike.
 */
package mx.client.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.LogUtils;

/**
 * Base of the fragments: inflates getLayoutId(), binds the views, then runs initView, initListener
 * (StudyFragment's sets the grade its initData loads) and initData; replies parsed into beans,
 * toasts and a loading dialog as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /** The host activity. */
    public Activity context;
    public Activity activity;
    public Context baseContext;
    public View rootView;
    public Dialog loadingDialog;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context and activity both hold getActivity(), while baseContext keeps the Context that
        // was passed in.
        this.context = this.activity = getActivity();
        this.baseContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the hooks so that the views bound in subclasses are already set
        // when initView runs.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before unbinding, so a dialog still showing does not outlive the
        // fragment.
        dismissDialog();
        if (unbinder != null) unbinder.unbind();
    }

    public <T> T parseJson(String json, Class<T> clazz) {
        return BaseActivity.parse(json, clazz, false);
    }

    public <T> T parseJson(String json, Class<T> clazz, boolean toast) {
        return BaseActivity.parse(json, clazz, toast);
    }

    public boolean isSuccess(String code) {
        return BaseActivity.SUCCESS.equals(code);
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void handleError(Exception e) {
        LogUtils.error("http", String.valueOf(e));
        ToastUtils.show("请检查网络或稍后再试");
    }

    public void showLoadingDialog() {
        // The dialog is made on first use and reused after that. Showing it is skipped while the
        // activity is finishing, and activity must already have been set by onAttach.
        if (loadingDialog == null) loadingDialog = BaseActivity.loading(activity);
        if (!activity.isFinishing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
