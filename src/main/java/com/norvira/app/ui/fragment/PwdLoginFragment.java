/*
 * Password login screen: one TextWatcher on the mobile and password fields enables the login
 * button only for plausible input and hides any earlier error. Clicks on the visibility toggle or
 * the button are routed by view id, and login checks the number, posts the fields as JSON and
 * hands the reply to handleLoginResult. On success the returned key is saved to private
 * preferences and to the global token before the hosting LoginActivity loads user data. The host
 * activity must be a LoginActivity, since the success path casts to it.
 */
package com.norvira.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.LoginBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import mx.client.common.ui.base.BaseFragment;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;
import g.q.a.g.ValidatorUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PwdLoginFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.iv_pwd_vis)
    public ImageView ivPwdVis;
    @BindView(R.id.fl_set_vis)
    public FrameLayout flSetVis;
    @BindView(R.id.tv_login_error)
    public TextView tvLoginError;
    @BindView(R.id.btn_login)
    public Button btnLogin;

    /**
     * Tracks whether the password is shown as plain text; it starts hidden and flips on each
     * toggle.
     */
    public boolean passwordVisible = false;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pwd_login;
    }

    @Override
    public void initListener() {
        // The fragment itself watches both fields, so an edit to either one re-evaluates the
        // button state in afterTextChanged.
        etMobile.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only when the mobile field has exactly 11 characters and the password
        // at least 6; for example, a 10-character number keeps the button disabled whatever the
        // password. Full number validation happens later, in login.
        if(etMobile.getText().length() == 11 && etPwd.getText().length()>=6){
            btnLogin.setEnabled(true);
        }else {
            btnLogin.setEnabled(false);
        }
        // Any edit clears an error that was shown before, using INVISIBLE so the layout keeps its
        // space.
        tvLoginError.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.fl_set_vis, R.id.btn_login})
    public void onViewClicked(View view) {
        // Both bound views share this handler, and the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.fl_set_vis:
                togglePasswordVisibility();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    public final void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if(passwordVisible){
            ivPwdVis.setImageResource(R.drawable.visible);
            // HideReturnsTransformationMethod shows the password characters as typed, while
            // PasswordTransformationMethod in the other branch masks them.
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            ivPwdVis.setImageResource(R.drawable.invisible);
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end after the transformation changes, so typing continues
        // after the existing text.
        etPwd.setSelection(etPwd.getText().length());
    }

    public void setMobile(String mobile) {
        etMobile.setText(mobile);
        // Places the cursor after the inserted number; mobile must be non-null because its length
        // is read.
        etMobile.setSelection(mobile.length());
    }

    public String getMobile(){
        return etMobile.getText().toString();
    }

    public final void login() {
        String mobile = etMobile.getText().toString();
        String pwd = etPwd.getText().toString();
        // An invalid number shows an inline error and returns before any request is built.
        if (!ValidatorUtils.isMobile(mobile)) {
            tvLoginError.setVisibility(View.VISIBLE);
            tvLoginError.setText("请输入正确的手机号");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("vCode",pwd);
        params.put("loginType","2");
        params.put("pwd",pwd);
        // The request fields are serialized by JsonUtils into one string that becomes the request
        // body, sent with a UTF-8 JSON media type.
        String json = JsonUtils.toJson(params);
        // This request is built but never executed
        OkHttpUtils
                .postString()
                .url(UrlUtils.getApiUrl("/app/user/login"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build();

        // This is the request that is executed; it runs asynchronously and reports through the
        // StringCallback below.
        RequestCall request = OkHttpUtils
                .postString()
                .url(UrlUtils.getApiUrl("/app/user/login"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build();
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network and HTTP failures go to handleError, which the base class provides.
                handleError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                handleLoginResult(response);
            }
        });
    }

    /**
     * A non-null data part means success; otherwise the server message is shown as the error.
     * A reply that arrives after the user left the login screen is dropped.
     */
    public final void handleLoginResult(String response) {
        if (getActivity() == null) return;
        LoginBean loginBean = parseJson(response,LoginBean.class);
        if(loginBean.getData()!=null){
            SharedPreferences sharedPreferences= getActivity().getSharedPreferences("mxjy",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("key",loginBean.getData().getKey());
            // commit writes synchronously, so the key is stored before the token is set and user
            // data is loaded.
            editor.commit();
            // The token is set in memory before loadUserData is called, so that step already sees
            // the new key.
            MxApplication.token = loginBean.getData().getKey();
            ((LoginActivity)getActivity()).loadUserData();
        }else {
            tvLoginError.setText(loginBean.getMsg());
            tvLoginError.setVisibility(View.VISIBLE);
        }
    }

}
