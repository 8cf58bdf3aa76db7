/*
 * Lets a user set a new password after verification. The token and mobile number arrive as intent
 * extras, and the finish button is enabled only while the typed password passes the length and
 * validator check. Tapping the button posts mobile, token and pwd as JSON to the retrievePwd
 * endpoint. On success, the reply's key is stored in the "mxjy" preferences and in
 * MxApplication.token, and the whole LoginBean is posted on EventBus.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.LoginBean;
import com.norvira.app.global.MxApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;
import g.q.a.g.ValidatorUtils;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.MediaType;

public class ResetPwdActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.fl_back)
    public FrameLayout flBack;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.btn_finish)
    public Button btnFinish;
    /**
     * Taken from the "data" extra and null if it is absent; sent unchanged as the request's token
     * field.
     */
    public String token;
    public String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_reset_pwd);
        // Binding must follow setContentView so the annotated views exist; the next line already
        // uses etPwd.
        ButterKnife.bind(this);
        etPwd.addTextChangedListener(this);
        Intent intent = getIntent();
        token = intent.getStringExtra("data");
        mobile = intent.getStringExtra("mobile");
    }

    @OnClick({R.id.fl_back, R.id.btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.btn_finish:
                requestPasswordReset();
                break;
        }
    }

    public final void handleResetResult(LoginBean data) {
        // A null or unparsable response is ignored without feedback; a failed request is shown by
        // onError, and the screen stays unchanged.
        if (data != null) {
            // The base class's isSuccess judges the reply code; on failure the server's message is
            // shown unchanged.
            if (isSuccess(data.getCode())) {
                showToast("重置成功，正在登录");
                SharedPreferences preferences = getSharedPreferences("mxjy", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, and the in-memory token is set before the event is
                // posted, so listeners reacting to the LoginBean already see the new key.
                editor.putString("key", data.getData().getKey());
                editor.commit();
                MxApplication.token = data.getData().getKey();
                EventBus.getDefault().post(data);
            } else {
                ToastUtils.show(data.getMsg());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only for at least 6 characters that also pass ValidatorUtils:
        // "abc12", with 5 characters, keeps it disabled whatever the validator says.
        if (s.length() >= 6 && ValidatorUtils.isValidPassword(s)) {
            btnFinish.setEnabled(true);
        } else {
            btnFinish.setEnabled(false);
        }
    }

    public final void requestPasswordReset() {
        // The password is read at tap time; the button is enabled only while afterTextChanged
        // accepts the text.
        String pwd = etPwd.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("token", token);
        params.put("pwd", pwd);
        String paramsString = JsonUtils.toJson(params);
        String url = UrlUtils.getApiUrl("/app/user/retrievePwd");
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(paramsString).build().execute(new ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                // parseJson comes from the base class; a null result is passed on and ignored by
                // handleResetResult.
                LoginBean result = parseJson(response, LoginBean.class);
                handleResetResult(result);
            }
        });
    }
}
