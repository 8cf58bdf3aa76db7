/*
 * Logs a user in with a mobile number and a one-time code that the server sends. Each edit in
 * either text field re-runs updateButtons, which enables get-code for an 11-character number and
 * login only when the code also has at least 4 characters. Tapping get-code validates the number
 * and posts it. On a success reply it starts a 60-second countdown that keeps the button
 * unclickable. Tapping login posts the number and code, stores the returned key in shared
 * preferences and MxApplication.token, then asks the hosting LoginActivity to load user data.
 */
package com.norvira.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.LoginBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import mx.client.common.ui.base.BaseFragment;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;
import g.q.a.g.ValidatorUtils;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ValidCodeLoginFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_login_error)
    public TextView tvLoginError;
    @BindView(R.id.btn_login)
    public Button btnLogin;

    public CountDownTimer countDownTimer;
    /**
     * Seconds shown on the code button. Each tick subtracts one, and onFinish resets it to 60 so
     * the next countdown starts from the same value.
     */
    public int countDownSeconds = 60;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verification_code_login;
    }

    @Override
    public void initView() {
        // The fragment is its own watcher for both fields, so any edit to either one calls
        // updateButtons through afterTextChanged.
        etMobile.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to tvGetCode after the fragment is
        // destroyed. The timer stays null if no code was ever sent successfully.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.tv_get_code, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                requestValidCode();
                break;
            case R.id.btn_login:
                requestLogin();
                break;
        }
    }

    public final void requestValidCode() {
        String mobile = etMobile.getText().toString();
        // Validation runs before any request. On failure the error line is shown and nothing is
        // sent.
        if (!ValidatorUtils.isMobile(mobile)) {
            tvLoginError.setVisibility(View.VISIBLE);
            tvLoginError.setText("请输入正确的手机号");
            return;
        } else {
            tvLoginError.setVisibility(View.INVISIBLE);
        }
        Map body = new HashMap<>();
        body.put("mobile", mobile);
        String strBody = JsonUtils.toJson(body);
        // Made unclickable before sending so a second tap cannot fire a parallel request. Each
        // path that does not start the countdown makes it clickable again: a network error, a
        // failure code or an unparsable reply.
        tvGetCode.setClickable(false);
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/app/user/getValidCode"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(strBody)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        tvGetCode.setClickable(true);
                        handleError(e);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        ResultBean result = parseJson(response, ResultBean.class);
                        handleGetCodeResult(result);
                    }
                });

    }

    public String getMobile() {
        return etMobile.getText().toString();
    }

    public void setMobile(String mobile) {
        etMobile.setText(mobile);
        // Places the cursor after the inserted text. mobile must not be null, since its length is
        // read.
        etMobile.setSelection(mobile.length());
    }

    public final void handleGetCodeResult(ResultBean result) {
        if (null != result) {
            // Only the code "000000" counts as success here. Any other code shows the server's
            // message and lets the user ask again.
            if (TextUtils.equals(result.getCode(), "000000")) {
                showToast("消息发送成功");
                startCountDown();
            } else {
                tvGetCode.setClickable(true);
                ToastUtils.show(result.getMsg());
            }
        } else {
            tvGetCode.setClickable(true);
        }
    }

    public final void startCountDown() {
        tvGetCode.setClickable(false);
        // Ticks every 1000 ms for 60000 ms. The shown value comes from countDownSeconds, not
        // millisUntilFinished; for example, after three ticks the button reads "57s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownSeconds--;
                tvGetCode.setText(countDownSeconds + "s");
            }

            @Override
            public void onFinish() {
                countDownSeconds = 60;
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Does no local checking of its own and relies on updateButtons to gate the login button by
     * length.
     */
    public final void requestLogin() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        Map body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("vCode", code);
        body.put("loginType", "1");
        body.put("pwd", code);
        String strBody = JsonUtils.toJson(body);
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/app/user/login"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(strBody)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        handleError(e);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        handleLoginResult(response);
                    }
                });
    }

    public final void handleLoginResult(String json) {
        // A reply that arrives after the user left the login screen is dropped.
        if (getActivity() == null) return;
        final LoginBean data = parseJson(json, LoginBean.class);
        if (null != data) {
            // A null parse result is ignored without showing any message.
            if (isSuccess(data.getCode())) {
                // commit writes synchronously, so the key is saved in the "mxjy" preferences
                // before loadUserData runs. It is also put in the static MxApplication.token
                // field.
                SharedPreferences preferences = getActivity().getSharedPreferences("mxjy", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("key", data.getData().getKey());
                editor.commit();
                MxApplication.token = data.getData().getKey();

                ((LoginActivity) getActivity()).loadUserData();
            } else {
                tvLoginError.setText(data.getMsg());
                tvLoginError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts characters only. For example, a 10-character number disables both controls, and an
     * 11-character number with a 3-character code enables get-code but not login. The number's
     * format is checked later in requestValidCode.
     */
    public final void updateButtons() {
        if (etMobile.getText().length() == 11
                && etCode.getText().length() >= 4) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
        tvGetCode.setEnabled(etMobile.getText().length() == 11);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit to either field, so the button states always follow the current
        // text.
        updateButtons();
    }
}
