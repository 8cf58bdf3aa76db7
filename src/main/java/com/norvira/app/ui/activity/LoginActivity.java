/*
 * Login screen: hosts the SMS-code (tv_left) and password (tv_right) login fragments in
 * fl_login_content, starts WeChat login and logs in with its code, and opens the agreement pages
 * and the forgotten-password screen. After any login, loadUserData loads the student list and
 * opens MainActivity, or AddStudentActivity while the user has no student yet.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.bean.LoginBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.bean.WxLoginBean;
import com.norvira.app.event.WxLoginEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.fragment.PwdLoginFragment;
import com.norvira.app.ui.fragment.ValidCodeLoginFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields in onCreate; they stay null until it does, and switchLogin
     * reads tvLeft, tvRight and tvTips.
     */
    @BindView(R.id.fl_login_content)
    FrameLayout flLoginContent;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_wechat_login)
    ImageView ivWechatLogin;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy_agreement)
    TextView tvPrivacyAgreement;
    @BindView(R.id.tv_code_login_tips)
    TextView tvTips;

    /**
     * Both fragments live as long as the activity: onCreate adds them once, and switchLogin only
     * shows or hides them. Text typed into either one therefore survives while the other is
     * showing.
     */
    public ValidCodeLoginFragment codeFragment = new ValidCodeLoginFragment();
    public PwdLoginFragment pwdFragment = new PwdLoginFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This must follow setContentView, because binding looks up the @BindView ids in the
        // inflated layout.
        ButterKnife.bind(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
            }
        });
        // Both fragments go into the same container, with the password fragment hidden, so the
        // code fragment starts visible. This matches tvLeft being selected below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_login_content, codeFragment)
                .add(R.id.fl_login_content, pwdFragment)
                .hide(pwdFragment)
                .commit();
        // tvLeft's selected state is the only record of which mode is showing, and switchLogin
        // tests it.
        tvLeft.setSelected(true);
    }

    /**
     * Shows one login fragment and hands it the mobile number typed into the other.
     */
    public final void switchLogin(boolean code) {
        // If the requested mode is already showing, for example code is true while tvLeft is
        // selected, nothing changes and no number is copied.
        if (tvLeft.isSelected() == code) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (code) {
            // The number is copied from the fragment being hidden into the one about to be shown,
            // within the same switch.
            codeFragment.setMobile(pwdFragment.getMobile());
            ft.show(codeFragment).hide(pwdFragment);
        } else {
            pwdFragment.setMobile(codeFragment.getMobile());
            ft.show(pwdFragment).hide(codeFragment);
        }
        ft.commit();
        tvLeft.setSelected(code);
        tvRight.setSelected(!code);
        // INVISIBLE rather than GONE keeps the tip's space, so the views around it stay in place
        // when the mode changes.
        tvTips.setVisibility(code ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.tv_left, R.id.tv_right, R.id.iv_wechat_login, R.id.tv_user_agreement, R.id.tv_privacy_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                switchLogin(true);
                break;
            case R.id.tv_right:
                switchLogin(false);
                break;
            case R.id.iv_wechat_login:
                // Without WeChat installed, the user gets a toast and no auth request is sent.
                if (!MxApplication.wxApi.isWXAppInstalled()) {
                    ToastUtils.show("未安装第三方客户端");
                    break;
                }
                // The scope asks WeChat for profile access. WeChat echoes the state string back in
                // its response.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                MxApplication.wxApi.sendReq(req);
                break;
            case R.id.tv_user_agreement:
                openPage("/appweb/userAgreement");
                break;
            case R.id.tv_privacy_agreement:
                openPage("/appweb/privacyAgreement");
                break;
        }
    }

    public final void openPage(String path) {
        Intent intent = new Intent(this, WebActivity.class);
        // The path is turned into a full web address by UrlUtils, and WebActivity is asked to show
        // its header bar.
        intent.putExtra("url", UrlUtils.getWebUrl(path));
        intent.putExtra("showHeaderBar", true);
        startActivity(intent);
    }

    /**
     * WXEntryActivity posts the auth code; the server answers with a token for a bound account,
     * or with the WeChat profile that BindMobileActivity needs to bind a mobile first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLogin(WxLoginEvent event) {
        // The request body is the JSON object {"code": auth code}.
        Map<String, String> map = new HashMap<>();
        map.put("code", event.code);
        OkHttpUtils.postString()
                .url(UrlUtils.getApiUrl("/app/user/wxLogin"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(map)).build()
                .execute(new ApiCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxLoginBean bean = JsonUtils.fromJson(response, WxLoginBean.class);
                        // A reply that cannot be parsed, or one without data, only shows the
                        // server's msg when there is one; no screen is opened.
                        if (bean == null || bean.getData() == null) {
                            if (bean != null) showToast(bean.getMsg());
                            return;
                        }
                        WxLoginBean.DataBean data = bean.getData();
                        // Only a token with a non-empty key counts as logged in. A missing token
                        // or an empty key leads to the binding screen instead.
                        if (data.getToken() != null && !TextUtils.isEmpty(data.getToken().getKey())) {
                            saveToken(data.getToken().getKey());
                            loadUserData();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
                            // putExtra accepts the data object only because WxLoginBean.DataBean
                            // is Serializable or Parcelable.
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * BindMobileActivity and ResetPwdActivity post the LoginBean once they have saved its token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginBean bean) {
        // The bean is not read here, because its token was saved before the post; only the student
        // data still has to be loaded.
        loadUserData();
    }

    public final void saveToken(String key) {
        // commit writes the token synchronously before loadUserData runs. The static field is set
        // as well, because HttpInterceptor reads MxApplication.token for each request's header and
        // LaunchState reads it to tell whether someone is logged in.
        getSharedPreferences("mxjy", MODE_PRIVATE).edit().putString("key", key).commit();
        MxApplication.token = key;
    }

    /**
     * Stores the student list and the selected student for the main screen, then opens it; a user
     * without students adds one first.
     */
    public void loadUserData() {
        OkHttpUtils.get().url(UrlUtils.getApiUrl("/student/list")).build().execute(new ApiCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still opens the main screen, without any stored student list.
                enter(MainActivity.class);
            }

            @Override
            public void onResponse(String response, int id) {
                StudentListBean bean = JsonUtils.fromJson(response, StudentListBean.class);
                List<StudentListBean.DataBean> list = bean == null ? null : bean.getData();
                if (list == null || list.isEmpty()) {
                    // The two empty cases lead to different screens. An unreadable reply gives a
                    // null list and opens MainActivity; an empty list opens AddStudentActivity.
                    enter(list == null ? MainActivity.class : AddStudentActivity.class);
                    return;
                }
                // The first entry is the default. The loop does not stop early, so the last entry
                // with selectStatus 1 wins: with statuses [0, 1, 1], the third entry is chosen.
                StudentListBean.DataBean current = list.get(0);
                for (StudentListBean.DataBean dataBean : list) {
                    if (dataBean.getSelectStatus() == 1) current = dataBean;
                }
                // The raw reply and the chosen student go into the same "mxjy" file as the token.
                // commit finishes writing before the next screen starts.
                getSharedPreferences("mxjy", MODE_PRIVATE).edit().putString("student", response)
                        .putString("currentStudent", JsonUtils.toJson(current)).commit();
                enter(MainActivity.class);
            }
        });
    }

    /**
     * Starts the screen in a fresh task, so the login screens under it close as well.
     */
    public final void enter(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // NEW_TASK together with CLEAR_TASK discards the existing task, so back from the new
        // screen cannot return to a login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // finish also closes this activity, in case it was not removed with the old task.
        finish();
    }
}
