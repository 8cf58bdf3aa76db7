/*
 * Links a WeChat login to a parent mobile number. The screen reads the WeChat profile passed in
 * the launching intent, lets the user request an SMS validation code for a typed number, and then
 * posts the number, the code and the profile to the registration endpoint. Text watching on both
 * inputs keeps the get-code and bind buttons enabled only while the input passes validation. A
 * successful send starts a 60-second countdown that keeps the get-code view unclickable. A
 * successful bind stores the returned key in shared preferences and in MxApplication.token, then
 * posts the LoginBean on the EventBus.
 */
package com.norvira.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.norvira.app.bean.BindMobileParams;
import com.norvira.app.bean.LoginBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.bean.WxLoginBean;
import com.norvira.app.global.MxApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.UrlUtils;
import g.q.a.g.ValidatorUtils;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity implements TextWatcher {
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
    @BindView(R.id.btn_bind)
        Button btnBind;
    @BindView(R.id.tv_probem)
        TextView tvProbem;


    /**
     * WeChat profile taken from the intent extra "data" in onCreate; submitBind reads four fields
     * from it, so binding relies on the launching intent having supplied that extra.
     */
    private WxLoginBean.DataBean wxUserData;
    /**
     * Held so onDestroy can cancel a running countdown; each successful send replaces it with a
     * new timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        initView();

        wxUserData = (WxLoginBean.DataBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from updating the views of an activity that is
        // already destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initView() {
        // Both fields share this activity as their watcher, so an edit in either one re-runs
        // afterTextChanged over both current values.
        etCode.addTextChangedListener(this);
        etMobile.addTextChangedListener(this);
    }

    @OnClick({R.id.fl_back, R.id.btn_bind, R.id.tv_get_code, R.id.tv_probem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.btn_bind://绑定父账号
                submitBind();
                break;
            case R.id.tv_get_code:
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
     * Builds the JSON body from the current inputs plus the four WeChat fields, posts it to
     * /app/user/regist and hands the parsed reply to dispatchLogin; transport failures go to
     * handleError instead.
     */
    private void submitBind() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        BindMobileParams params = new BindMobileParams();
        params.setCode(code);
        params.setParentMobile(mobile);
        params.setParentHeadImg(wxUserData.getParentHeadImg());
        params.setParentNickname(wxUserData.getParentNickname());
        params.setParentWxOpenId(wxUserData.getParentWxOpenId());
        params.setParentWxUnionId(wxUserData.getParentWxUnionId());
        String bindParams = JsonUtils.toJson(params);
        OkHttpUtils.postString().url(UrlUtils.getApiUrl("/app/user/regist"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(bindParams)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onFailure(Call call, Exception e, int id) {
                        handleError(e);
                    }

                    @Override
                    public void onSuccess(String response, int id) {
                        LogUtils.log(response);
                        LoginBean loginBean = parseJson(response, LoginBean.class);
                        dispatchLogin(loginBean);
                    }
                });
    }

    private void requestValidCode() {
        String mobile = etMobile.getText().toString();
        tvLoginError.setVisibility(View.INVISIBLE);
        Map<String, String> data = new HashMap<String, String>();
        data.put("mobile", mobile);
        String params = JsonUtils.mapToJson(data);
        // Made unclickable before the request so repeated taps cannot send several codes; every
        // path that does not start the countdown (network error, non-success code, unparsable
        // reply) makes it clickable again.
        tvGetCode.setClickable(false);
        OkHttpUtils.postString().url(UrlUtils.getApiUrl("/app/user/getValidCode"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = parseJson(response, ResultBean.class);
                        dispatchSendCode(resultBean);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvGetCode.setClickable(true);
                        handleError(e);
                    }
                });
    }

    /**
     * A null bean, as when the reply could not be parsed, is ignored without any message; a
     * non-success code shows the server message in tvLoginError rather than in a toast.
     */
    private void dispatchLogin(LoginBean loginBean) {
        if (loginBean != null) {
            if (isSuccess(loginBean.getCode())) {
                showToast("绑定成功");
                SharedPreferences sharedPref = getSharedPreferences("mxjy", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The same key goes to the "mxjy" preferences and to MxApplication.token, so the
                // stored and in-memory session agree; commit writes synchronously before the event
                // is posted.
                editor.putString("key", loginBean.getData().getKey());
                editor.commit();
                MxApplication.token = loginBean.getData().getKey();
                // Subscribers on the default EventBus receive the whole LoginBean as the signal
                // that binding has finished.
                EventBus.getDefault().post(loginBean);
            } else {
                tvLoginError.setText(loginBean.getMsg());
                tvLoginError.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dispatchSendCode(ResultBean resultBean) {
        if (resultBean != null) {
            if (isSuccess(resultBean.getCode())) {
                showToast("发送成功");
                startCountdown();
            } else {
                ToastUtils.show(resultBean.getMsg());
                tvGetCode.setClickable(true);
            }
        } else {
            tvGetCode.setClickable(true);
        }
    }

    /**
     * Seconds shown on the get-code view; it is decremented on each tick and reset to 60 only in
     * onFinish.
     */
    private int countdown = 60;

    // Blocks resending the code for 60 seconds, showing the remaining seconds
    private void startCountdown() {
        tvGetCode.setClickable(false);
        // Ticks every 1000 ms over 60000 ms; the first tick, fired when the timer starts, takes
        // countdown from 60 to 59 and shows "59S", then "58S" and so on until onFinish restores
        // the label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown--;
                tvGetCode.setText(countdown + "S");
            }

            @Override
            public void onFinish() {
                countdown = 60;
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Bind needs a code of at least four characters and a number that ValidatorUtils accepts:
        // with a valid number, code "123" keeps the button disabled and "1234" enables it.
        if (etCode.getText().length() >= 4 && ValidatorUtils.isMobile(etMobile.getText().toString())) {
            btnBind.setEnabled(true);
        } else {
            btnBind.setEnabled(false);
        }
        // The get-code state depends only on the number. It uses setEnabled, which is separate
        // from the setClickable calls made while a code is being sent or counted down.
        tvGetCode.setEnabled(ValidatorUtils.isMobile(etMobile.getText().toString()));
    }

}
