/*
 * Drives the login screens the way a user would, using FlowTest's helpers. start() goes through
 * the splash to LoginActivity, and taps and typed text then move through the password tab, the
 * code tab, the WeChat entry, mobile binding and password reset, with next() or nextIntent()
 * checking each screen the app opens. SMS codes and parent records are read back from the server
 * object's store rather than guessed. offline and unreadable swap UrlUtils.host around a block to
 * force failed or non-JSON replies. Steps must keep their order, because waitFor, the code
 * countdown and the looper idling all move the same main-looper clock.
 */
package com.norvira.app.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvira.app.R;
import com.norvira.app.bean.WxLoginBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.*;
import com.norvira.app.ui.fragment.PwdLoginFragment;
import com.norvira.app.ui.fragment.ValidCodeLoginFragment;
import com.norvira.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends FlowTest {

  /** The password tab, with mobile and password typed in (null: left as it is). */
  PwdLoginFragment pwdTab(LoginActivity login, String mobile, String pwd) {
    // tv_right switches to the password tab, and the assert proves the switch happened before
    // typing, because the code tab is the one shown first.
    click(login, R.id.tv_right);
    assertTrue(login.pwdFragment.isVisible() && login.codeFragment.isHidden());
    // A null mobile keeps whatever the code tab carried over, which codeLogin relies on; the
    // password is always set, so "" clears it.
    if (mobile != null) login.pwdFragment.etMobile.setText(mobile);
    login.pwdFragment.etPwd.setText(pwd);
    return login.pwdFragment;
  }

  /** Asks for a code on the code tab and returns the one the server sent. */
  String sendCode(ValidCodeLoginFragment tab, String mobile) {
    tab.etMobile.setText(mobile);
    click(tab.tvGetCode);
    // The toast only appears once the send succeeded, so the code exists on the server before it
    // is read, and the countdown has started.
    waitFor(() -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
    return server.smsCode(mobile);
  }

  void assertLoggedIn() {
    // The "" default makes a missing key fail assertFalse instead of comparing null with the
    // token.
    String key = app.getSharedPreferences("mxjy", 0).getString("key", "");
    assertFalse(key.isEmpty());
    assertEquals(key, MxApplication.token);
  }

  @Test
  public void passwordLogin() {
    // With "12345" the login button stays disabled; only PARENT_PWD enables it.
    PwdLoginFragment tab = pwdTab(start(), PARENT, "12345");
    assertFalse(tab.btnLogin.isEnabled());
    tab.etPwd.setText(PARENT_PWD);
    assertTrue(tab.btnLogin.isEnabled());
    // flSetVis toggles: the first tap shows the password as plain text and the second restores the
    // mask.
    click(tab.flSetVis);
    assertFalse(tab.etPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    click(tab.flSetVis);
    assertTrue(tab.etPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    click(tab.btnLogin);
    // next() idles the looper in 50 ms steps for up to 10 s of wall time, so the async login reply
    // can arrive.
    next(MainActivity.class);
    assertLoggedIn();
    assertTrue(app.getSharedPreferences("mxjy", 0).getString("currentStudent", "").contains("\"selectStatus\":1"));
  }

  /** A malformed mobile is refused before asking; the server's refusal and a network failure are shown. */
  @Test
  public void passwordErrors() {
    // This 11-digit number enables the button, but the check on tap refuses it and shows the error
    // text straight away.
    PwdLoginFragment tab = pwdTab(start(), "23800000001", PARENT_PWD);
    assertTrue(tab.btnLogin.isEnabled());
    click(tab.btnLogin);
    assertEquals("请输入正确的手机号", tab.tvLoginError.getText().toString());
    tab.etMobile.setText(PARENT);
    // Editing the mobile hides the error again.
    assertEquals(View.INVISIBLE, tab.tvLoginError.getVisibility());
    // Ten digits disable the button.
    tab.etMobile.setText("1380000000");
    assertFalse(tab.btnLogin.isEnabled());
    tab.etMobile.setText(PARENT);
    tab.etPwd.setText("654321");
    // The wrong password reaches the server; the error text appears only after the async reply,
    // hence waitFor.
    click(tab.btnLogin);
    waitFor(() -> tab.tvLoginError.getVisibility() == View.VISIBLE);
    assertEquals("账号或密码错误", tab.tvLoginError.getText().toString());
    offline(() -> {
      click(tab.btnLogin);
      waitFor(() -> "请检查网络或稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    });
    // None of the refused or failed attempts opened a screen.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  /** The code tab comes first; the mobile typed there goes with the user to the password tab and back. */
  @Test
  public void codeLogin() {
    LoginActivity login = start();
    ValidCodeLoginFragment tab = login.codeFragment;
    assertTrue(tab.isVisible());
    String code = sendCode(tab, PARENT);
    // The label reads 59s as soon as the send succeeded.
    assertEquals("59s", tab.tvGetCode.getText().toString());
    // Switching with a null mobile shows that the code tab's mobile was carried over.
    assertEquals(PARENT, pwdTab(login, null, "").getMobile());
    login.pwdFragment.etMobile.setText(NEW_PARENT);
    // tv_left returns to the code tab, which now holds the number typed on the password tab.
    click(login, R.id.tv_left);
    assertEquals(NEW_PARENT, tab.getMobile());
    // Set back to PARENT, because the code was sent for that number.
    tab.etMobile.setText(PARENT);
    tab.etCode.setText(code);
    assertTrue(tab.btnLogin.isEnabled());
    click(tab.btnLogin);
    next(MainActivity.class);
    assertLoggedIn();
  }

  /** The user leaves the login screen before the login's reply (either tab): the reply is dropped, no screen opens. */
  @Test
  public void loginReplyAfterLeavingTheScreen() {
    // Built directly rather than through start(), so leaving the screen is fully under the test's
    // control.
    ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
    pwdTab(screen.get(), PARENT, PARENT_PWD).btnLogin.performClick();
    // The screen is destroyed before the reply, and settle then lets the reply arrive with no live
    // screen.
    screen.pause().stop().destroy();
    settle();
    screen = Robolectric.buildActivity(LoginActivity.class).setup();
    ValidCodeLoginFragment tab = screen.get().codeFragment;
    tab.etCode.setText(sendCode(tab, PARENT));
    tab.btnLogin.performClick();
    screen.pause().stop().destroy();
    settle();
    // Neither the password reply nor the code reply opened a screen.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  /** A malformed mobile gets no code; the countdown holds the button for 60 s; a code a newer one replaced is refused. */
  @Test
  public void codeCountdownAndErrors() {
    ValidCodeLoginFragment tab = start().codeFragment;
    tab.etMobile.setText("23800000001");
    assertTrue(tab.tvGetCode.isEnabled());
    // The malformed number is caught on tap, and the error shows without a send.
    click(tab.tvGetCode);
    assertEquals("请输入正确的手机号", tab.tvLoginError.getText().toString());
    String stale = sendCode(tab, PARENT);
    // 30 s after the 59s tick the label reads 29s (59 − 30), and the button stays unclickable.
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    assertEquals("29s", tab.tvGetCode.getText().toString());
    assertFalse(tab.tvGetCode.isClickable());
    // 31 more seconds pass the end of the countdown, so the default label returns and the button
    // is clickable again.
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
    assertEquals("获取验证码", tab.tvGetCode.getText().toString());
    assertTrue(tab.tvGetCode.isClickable());
    String fresh = sendCode(tab, PARENT);
    // If the server happened to resend the same code, "000000" stands in as a surely wrong code,
    // so rejection is checked either way.
    tab.etCode.setText(stale.equals(fresh) ? "000000" : stale);
    click(tab.btnLogin);
    waitFor(() -> tab.tvLoginError.getVisibility() == View.VISIBLE);
    assertEquals("验证码错误", tab.tvLoginError.getText().toString());
  }

  /** What the WeChat app hands WXEntryActivity when the user allows the login. */
  Intent wechatAnswer(String code) {
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = code;
    Bundle extras = new Bundle();
    // toBundle writes the response's fields, including the code, into the extras.
    resp.toBundle(extras);
    // The checksum is computed from the same content, SDK version and package values that are put
    // into the intent.
    return new Intent(app, WXEntryActivity.class).putExtras(extras)
        .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        .putExtra(ConstantsAPI.CONTENT, "auth").putExtra(ConstantsAPI.SDK_VERSION, 1)
        .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
        .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a("auth", 1, "com.tencent.mm"));
  }

  LoginActivity wechat(String code) {
    LoginActivity login = start();
    click(login, R.id.iv_wechat_login);
    // No WeChat client exists under Robolectric, so the button only shows a toast; the client's
    // answer is then delivered by building WXEntryActivity directly.
    assertEquals("未安装第三方客户端", ShadowToast.getTextOfLatestToast());
    Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(code)).setup();
    return login;
  }

  @Test
  public void wechatLogin() {
    // The code alone picks the server's path: this one logs straight in, while wechatBindsMobile's
    // code leads to binding.
    wechat("wx-code-1");
    next(MainActivity.class);
    assertLoggedIn();
  }

  /** A WeChat user without a mobile binds one: a wrong code is refused, the right one logs in (no student yet). */
  @Test
  public void wechatBindsMobile() {
    wechat("wx-code-2");
    BindMobileActivity bind = next(BindMobileActivity.class);
    // The "data" extra carries the WeChat login bean; bindMobile 0 marks the user as having no
    // mobile yet.
    WxLoginBean.DataBean wx = (WxLoginBean.DataBean) bind.getIntent().getSerializableExtra("data");
    assertEquals(0, wx.getBindMobile());
    click(bind, R.id.tv_probem);
    assertTrue(nextIntent(WebActivity.class).getStringExtra("url").endsWith("/appweb/loginProblem"));
    String mobile = "13800000009";
    ((android.widget.EditText) bind.findViewById(R.id.et_mobile)).setText(mobile);
    click(bind, R.id.tv_get_code);
    // Here the label uses an upper-case S, unlike the login tab's 59s.
    waitFor(() -> "59S".equals(text(bind, R.id.tv_get_code)));
    ((android.widget.EditText) bind.findViewById(R.id.et_code)).setText("0000");
    click(bind, R.id.btn_bind);
    waitFor(() -> bind.findViewById(R.id.tv_login_error).getVisibility() == View.VISIBLE);
    assertEquals("验证码错误", text(bind, R.id.tv_login_error));
    ((android.widget.EditText) bind.findViewById(R.id.et_code)).setText(server.smsCode(mobile));
    click(bind, R.id.btn_bind);
    // After binding, the user has no student yet, so the app opens AddStudentActivity.
    next(AddStudentActivity.class);
    assertLoggedIn();
    JsonObject parent = null;
    // Finds the parent created for the bound mobile; if none exists, parent stays null and the
    // next line fails.
    for (JsonElement p : server.db().getAsJsonArray("parents")) {
      if (mobile.equals(p.getAsJsonObject().get("mobile").getAsString())) parent = p.getAsJsonObject();
    }
    // The new parent must carry the same WeChat openid as the login bean.
    assertEquals(wx.getParentWxOpenId(), parent.get("wxOpenId").getAsString());
  }

  /** Forgotten password: the help link, a wrong code, then mobile and code, a new password, logged in with it. */
  @Test
  public void forgottenPassword() throws Exception {
    LoginActivity login = start();
    click(login, R.id.tv_forget_pwd);
    ForgetPwdActivity forget = next(ForgetPwdActivity.class);
    click(forget, R.id.tv_probem);
    assertTrue(nextIntent(WebActivity.class).getStringExtra("url").endsWith("/appweb/loginProblem"));
    ((android.widget.EditText) forget.findViewById(R.id.et_mobile)).setText(PARENT);
    click(forget, R.id.tv_get_code);
    // This screen shows no toast to wait on, so the test waits for the server to hold a code.
    waitFor(() -> server.smsCode(PARENT) != null);
    ((android.widget.EditText) forget.findViewById(R.id.et_code)).setText("0000");
    click(forget, R.id.btn_next);
    waitFor(() -> forget.findViewById(R.id.tv_login_error).getVisibility() == View.VISIBLE);
    assertEquals("验证码错误", text(forget, R.id.tv_login_error));
    // unreadable appends a page path to the host, so the reply is not JSON; the screen shows its
    // network tip in a dialog.
    unreadable(() -> {
      click(forget, R.id.btn_next);
      settle();
    });
    assertEquals("请检查网络或稍后再试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
    ((android.widget.EditText) forget.findViewById(R.id.et_code)).setText(server.smsCode(PARENT));
    click(forget, R.id.btn_next);
    ResetPwdActivity reset = next(ResetPwdActivity.class);
    // The reset screen received the mobile from the forgotten-password screen.
    assertEquals(PARENT, reset.mobile);
    // "new pwd" with a space keeps Finish disabled, while "new-pwd!" enables it.
    reset.etPwd.setText("new pwd");
    assertFalse(reset.btnFinish.isEnabled());
    reset.etPwd.setText("new-pwd!");
    assertTrue(reset.btnFinish.isEnabled());
    click(reset.btnFinish);
    next(MainActivity.class);
    assertEquals("重置成功，正在登录", ShadowToast.getTextOfLatestToast());
    assertLoggedIn();
    // A fresh login with the new password proves the server stored it.
    login(PARENT, "new-pwd!");
  }

  @Test
  public void agreementPages() {
    LoginActivity login = start();
    click(login, R.id.tv_user_agreement);
    // Each agreement link opens WebActivity on its own page.
    assertTrue(nextIntent(WebActivity.class).getStringExtra("url").endsWith("/appweb/userAgreement"));
    click(login, R.id.tv_privacy_agreement);
    assertTrue(nextIntent(WebActivity.class).getStringExtra("url").endsWith("/appweb/privacyAgreement"));
  }
}
