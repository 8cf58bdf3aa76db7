/*
 * Drives the forgot-password screen: the user enters a mobile number, asks the server to send a
 * verification code, then submits that code for checking. Every edit to either field re-evaluates
 * which buttons are enabled. Requesting a code blocks further taps on tvGetCode until the server
 * answers; on success it starts a 60-second countdown. A successful check opens ResetPwdActivity
 * with the returned data and the mobile number. The countdown state lives in secondsLeft and
 * timer, and onDestroy cancels the timer.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.ResultBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.hjq.toast.ToastUtils;
import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;
import g.q.a.g.ValidatorUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements TextWatcher itself, so a single listener instance serves both input fields.
 */
public class ForgetPwdActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_probem)
    TextView tvProbem;
    /**
     * Decremented once per timer tick and shown as the button label, so the first tick reads
     * "59s"; onFinish puts it back to 60.
     */
    private int secondsLeft = 60;
    /**
     * Kept in a field so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Must come before initView, because the bound view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Because both fields report to this watcher, afterTextChanged ignores which Editable
        // changed and always reads both fields.
        etCode.addTextChangedListener(this);
        etMobile.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the code's length is checked. For example, "123" keeps Next disabled, while "1234"
        // together with a mobile that ValidatorUtils accepts enables it.
        btnNext.setEnabled(etCode.getText().length() >= 4 && ValidatorUtils.isMobile(etMobile.getText().toString()));
        // Enabled and clickable are separate flags. Typing a valid number during the countdown
        // re-enables the view, but it stays unclickable until onFinish.
        tvGetCode.setEnabled(ValidatorUtils.isMobile(etMobile.getText().toString()));
    }

    @OnClick({R.id.fl_back, R.id.tv_get_code,R.id.btn_next, R.id.tv_probem})
    public void onViewClicked(View view) {
        // All four bound views route here through the binding class, and the view's id picks the
        // action.
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.btn_next://校验验证码
                checkVerifyCode();
                break;
            case R.id.tv_get_code://获取验证码
                requestValidCode();
                break;
            case R.id.tv_probem:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", UrlUtils.getWebUrl("/appweb/loginProblem"));
                startActivity(intent);
                break;
        }
    }


    /**
     * 校验验证码
     */
    private void checkVerifyCode() {
        // Hides any earlier error so that a stale message does not stay on screen while the new
        // check is in flight.
        tvLoginError.setVisibility(View.INVISIBLE);
        String mobile = etMobile.getText().toString();
        String verifyCode = etCode.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The server reads the code under the key "vCode" in the JSON body, alongside "mobile".
        map.put("vCode", verifyCode);
        String json = JsonUtils.toJson(map);
        // The request runs asynchronously. ApiCallback reports the outcome through onFailure or
        // onSuccess once the response arrives.
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/app/user/checkCode"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json).build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        handleError(e);
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        handleCheckCodeResponse(response);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestValidCode() {
        String mobile = etMobile.getText().toString();
        tvLoginError.setVisibility(View.INVISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        String json = JsonUtils.toJson(map);
        // Set unclickable before sending so that repeated taps cannot fire duplicate requests.
        // Every failure path below sets it clickable again.
        tvGetCode.setClickable(false);
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/app/user/getValidCode"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // If parseJson yields null, the else branch of handleGetCodeResult still
                        // makes the button clickable again.
                        ResultBean bean = parseJson(response, ResultBean.class);
                        handleGetCodeResult(bean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvGetCode.setClickable(true);
                        handleError(e);
                    }
                });
    }

    /**
     * Has three outcomes. Success starts the countdown, a server rejection shows the server's
     * message, and a null bean re-enables the button silently.
     */
    private void handleGetCodeResult(ResultBean bean) {
        if (bean != null) {
            if (isSuccess(bean.getCode())) {
                showToast("消息发送成功");
                startCountdown();
            } else {
                ToastUtils.show(bean.getMsg());
                tvGetCode.setClickable(true);
            }
        } else {
            tvGetCode.setClickable(true);
        }
    }

    /**
     * On success, the response data is passed as a string under "data" and the current mobile
     * under "mobile". This activity is not finished, so Back returns to it. A reply that does not
     * parse is shown as a failed request.
     */
    private void handleCheckCodeResponse(String response) {
        ResultBean bean = parseJson(response, ResultBean.class);
        if (bean == null) {
            showLoadError();
        } else if (isSuccess(bean.getCode())) {
            Intent intent = new Intent(this, ResetPwdActivity.class);
            intent.putExtra("data", bean.getData().toString());
            intent.putExtra("mobile", etMobile.getText().toString());
            startActivity(intent);
        } else {
            // A failed check shows its message inline under the form, while a failed code request
            // uses a toast instead.
            tvLoginError.setText(bean.getMsg());
            tvLoginError.setVisibility(View.VISIBLE);
        }
    }


    private void startCountdown() {
        tvGetCode.setClickable(false);
        // The timer runs 60000 ms with a 1000 ms interval, so each tick removes one second from
        // secondsLeft and the label counts down 59s, 58s, and so on.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                tvGetCode.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                // Reset here so that the next countdown starts again from 60.
                secondsLeft = 60;
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops further ticks from writing to views after the activity is destroyed.
            timer.cancel();
        }
    }
}
