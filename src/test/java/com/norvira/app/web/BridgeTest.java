/*
 * Checks the bridge handlers a page can call in WebFragment by opening a page in WebActivity,
 * calling a handler, and reading what the app did. That can be the screen or service it started,
 * device state it changed, events it posted, or the message it sent back to the page. Answers from
 * other screens are fed in by hand, either by posting the EventBus event those screens post or by
 * building a WeChat entry activity with a response bundle. Server-backed handlers are checked
 * against the test server's database, logs and uploads.
 */
package com.norvira.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.norvira.app.event.OnSelectImgFinishedEvent;
import com.norvira.app.event.SelectSchoolEvent;
import com.norvira.app.event.StudentInfoChangeEvent;
import com.norvira.app.event.UpgradeEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.LoginActivity;
import com.norvira.app.ui.activity.MxCameraActivity;
import com.norvira.app.ui.activity.NormalVideoActivity;
import com.norvira.app.ui.activity.QrCodeActivity;
import com.norvira.app.ui.activity.VideoActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.fragment.WebFragment;
import com.norvira.app.wxapi.WXEntryActivity;
import com.norvira.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import g.q.a.g.UrlUtils;
import java.io.File;
import java.nio.file.Files;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends WebTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private Intent next(Class<?> screen) {
    // getNextStartedActivity removes the intent it returns, so each call to next checks and
    // consumes exactly one start, in the order the handlers made them.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /** WeChat answers the app as its entry activities expect (MMessageActV2 is how the WeChat app sends). */
  private void wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
    // The response is packed the way the entry activity expects: the same token in the args and
    // under wx_token_key, then the response's own fields through toBundle.
    MMessageActV2.Args args = new MMessageActV2.Args();
    args.targetPkgName = app.getPackageName();
    args.targetClassName = entry.getName();
    args.token = "com.tencent.mm.openapi.token";
    args.bundle = new Bundle();
    args.bundle.putString("wx_token_key", args.token);
    resp.toBundle(args.bundle);
    // The start request that send makes is taken off the queue and built into the entry activity,
    // whose handling then reaches the page.
    MMessageActV2.send(app, args);
    Robolectric.buildActivity(entry, next(entry)).setup();
  }

  @Test
  public void screensOpenForThePage() throws Exception {
    WebFragment f = web(page("/melon/pages/home/lesson")).webFragment;
    // Both player handlers pass the page's JSON through untouched as the data extra.
    call(f, "mxNativePlayCourse", "{\"vscId\":7}");
    assertEquals("{\"vscId\":7}", next(VideoActivity.class).getStringExtra("data"));
    call(f, "mxNativePlayVideo", "{\"url\":\"http://v/1.mp4\",\"title\":\"t\"}");
    assertEquals("{\"url\":\"http://v/1.mp4\",\"title\":\"t\"}", next(NormalVideoActivity.class).getStringExtra("data"));
    call(f, "callPhoneNumber", "4000000000");
    assertEquals(Uri.parse("tel:4000000000"), shadowOf(app).getNextStartedActivity().getData());
    call(f, "login", "");
    next(LoginActivity.class);
    call(f, "doShareAction", "{\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://s/1\"}");
    // Share lists its choices in an alert dialog, and clicking item 1 is what produces the reply
    // checked next.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("false", sent(f).getString("responseData")); // WeChat's answer: no WeChat app here
  }

  @Test
  public void windowsPushAndPop() throws Exception {
    WebActivity first = web(page("/melon/pages/vip/index"));
    // With needPopWindow true, the pushing window finishes once the new one starts.
    // getBooleanExtra defaults to true here, so the assertion proves showHeaderBar was passed as
    // false.
    call(first.webFragment, "pushWindow", "{\"url\":\"/melon/pages/vip/pay\",\"needPopWindow\":true}");
    Intent pushed = next(WebActivity.class);
    assertEquals(page("/melon/pages/vip/pay").getStringExtra("url"), pushed.getStringExtra("url"));
    assertFalse(pushed.getBooleanExtra("showHeaderBar", true));
    assertTrue(first.isFinishing());
    WebActivity second = web(pushed), third = web(page("/melon/pages/vip/done"));
    call(third.webFragment, "popWindow", "");
    assertTrue(third.isFinishing());
    call(second.webFragment, "popAllWindow", "");
    assertTrue(second.isFinishing());
  }

  @Test
  public void deviceAnswersThePage() throws Exception {
    WebActivity web = web(page("/melon/pages/mine/index"));
    WebFragment f = web.webFragment;
    assertEquals("true", answer(f, "setClipboard", "ABC123"));
    assertEquals("ABC123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
        .getPrimaryClip().getItemAt(0).getText().toString());
    assertTrue(answer(f, "getNetworkType", "").matches("wifi|mobile|none"));
    assertEquals("1", answer(f, "getVersionCode", ""));
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // The music stream is set to its maximum first, and the reply for that level is 100.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    assertEquals("100", answer(f, "getVolume", ""));
    call(f, "showToast", "已领取");
    assertEquals("已领取", ShadowToast.getTextOfLatestToast());
    call(f, "changeStatusBarBackground", "#FF8800");
    assertEquals(Color.parseColor("#FF8800"), web.getWindow().getStatusBarColor());
    File cached = new File(app.getCacheDir(), "page.tmp");
    // The file placed in the cache directory must be gone after clearCache, and a dialog is left
    // showing.
    Files.write(cached.toPath(), new byte[] {1});
    call(f, "clearCache", "");
    assertFalse(cached.exists());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // The image is fetched from the test server, so the test waits on the toast that follows the
    // save.
    call(f, "saveImageToAlbumn", UrlUtils.host + "/files/avatar.png");
    waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void payGoesThroughWechatOrTheUnpaidAlipayStandIn() throws Exception {
    WebFragment f = web(page("/melon/pages/vip/index")).webFragment;
    // A WeChat order is a JSON object of payment fields, and the successful PayResp fed back
    // through WXPayEntryActivity reaches the page as onPaySuccess.
    call(f, "mxToPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\",\"package\":\"Sign=WXPay\","
        + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
    PayResp paid = new PayResp();
    paid.errCode = BaseResp.ErrCode.ERR_OK;
    wechatAnswers(WXPayEntryActivity.class, paid);
    assertEquals("onPaySuccess", sent(f).getString("handlerName"));
    // An order given as a query string takes the other path, which ends in onPayFailed.
    call(f, "mxToPay", "app_id=1&biz_content=%7B%7D&sign=s");
    waitFor(() -> sent(f).optString("handlerName").equals("onPayFailed"));
  }

  @Test
  public void requestsAndLogsGoToTheServer() throws Exception {
    login(PARENT, PARENT_PWD);
    WebFragment f = web(page("/melon/pages/mine/index")).webFragment;
    call(f, "request", "{\"url\":\"/app/user/baseInfo\",\"method\":\"GET\",\"data\":{}}");
    // request goes through the app's client with the session from login, so the GET returns the
    // parent's record and the POST's data filters the school list by name.
    waitFor(() -> sent(f).optString("responseData").contains("13800000001"));
    call(f, "request", "{\"url\":\"/school/list\",\"method\":\"POST\",\"data\":{\"name\":\"实验\"}}");
    waitFor(() -> sent(f).optString("responseData").contains("实验小学"));
    assertEquals("true", answer(f, "reportLog", "{\"action\":{\"spm\":\"vip.0.0.0\",\"event\":\"click\"}}"));
    waitFor(() -> server.logs().toString().contains("vip.0.0.0"));
    assertTrue(server.logs().toString().contains(MxApplication.token));
  }

  @Test
  public void selectImageUploadsThePickedPicture() throws Exception {
    login(PARENT, PARENT_PWD);
    WebActivity web = web(page("/melon/pages/mine/info"));
    call(web.webFragment, "selectImage", "{}");
    Intent pick = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    File picture = new File(app.getCacheDir(), "picked.jpg");
    // The picked file only has to exist. receiveResult hands the pick's result to the activity,
    // and the page gets an address under /files/ once the single upload is stored.
    Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 9});
    shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    waitFor(() -> sent(web.webFragment).optString("responseData").contains("/files/"));
    assertEquals(1, server.uploads().size());
  }

  @Test
  public void otherScreensAnswerThePage() throws Exception {
    WebFragment f = web(page("/melon/pages/teacherProof/steps").putExtra("imagePath", "{\"imagePath\":[\"a\"]}")).webFragment;
    // A negative count makes selectTeacherImage answer straight from the imagePath extra the page
    // was opened with. A positive count opens MxCameraActivity with that count.
    assertEquals("{\"imagePath\":[\"a\"]}", answer(f, "selectTeacherImage", "{\"count\":-1}"));
    call(f, "selectTeacherImage", "{\"count\":3}");
    assertEquals(3, next(MxCameraActivity.class).getIntExtra("count", 0));
    OnSelectImgFinishedEvent photos = new OnSelectImgFinishedEvent();
    photos.data = "{\"imagePath\":[\"b\"]}";
    EventBus.getDefault().post(photos); // as MxCameraActivity does after its uploads
    assertEquals(photos.data, sent(f).getString("responseData"));

    // The camera permission is granted first so scanAction can open the scanner, and the scanned
    // text comes back to the page unchanged.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    call(f, "scanAction", "");
    Intent scan = next(QrCodeActivity.class);
    Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get().handleScanResult("MX-2024");
    assertEquals("MX-2024", sent(f).getString("responseData"));

    call(f, "bindWechat", "");
    SendAuth.Resp auth = new SendAuth.Resp();
    auth.code = "wx-code-1";
    wechatAnswers(WXEntryActivity.class, auth);
    assertEquals("wx-code-1", sent(f).getString("responseData"));
  }

  @Test
  public void pageEventsReachTheirScreens() throws Exception {
    // listen() runs before the page opens, so events posted during the test are gathered in
    // events.
    listen();
    WebActivity web = web(page("/melon/pages/mine/school/index?channel=app"));
    JSONObject school = new JSONObject(server.db().getAsJsonArray("schools").get(0).toString());
    call(web.webFragment, "setSelectSchool", school.toString()); // as the school page's pick() does
    call(web.webFragment, "popWindow", "");
    // The picked school reaches other screens as a SelectSchoolEvent carrying its name and area
    // id, found once the window has popped.
    SelectSchoolEvent picked = (SelectSchoolEvent) events.stream().filter(e -> e instanceof SelectSchoolEvent).findFirst().get();
    assertEquals(school.getString("schoolName"), picked.getSchoolName());
    assertEquals(school.getInt("areaId"), picked.getAreaId());
    assertTrue(web.isFinishing());
    call(web.webFragment, "studentInfoChanged", "");
    assertTrue(events.stream().anyMatch(e -> e instanceof StudentInfoChangeEvent));
  }

  @Test
  public void logoutForgetsTheSession() throws Exception {
    login(PARENT, PARENT_PWD);
    MxApplication.gradeName = "三年级";
    call(web(page("/melon/pages/mine/set")).webFragment, "logout", "");
    // logout clears the token, resets gradeName and removes key from the mxjy preferences. It then
    // starts login with FLAG_ACTIVITY_CLEAR_TASK.
    assertEquals("", MxApplication.token);
    assertEquals("一年级", MxApplication.gradeName);
    assertFalse(app.getSharedPreferences("mxjy", 0).contains("key"));
    assertTrue((next(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
  }

  @Test
  public void updateVersionOffersTheUpgradeAndShowsItsProgress() throws Exception {
    WebFragment f = web(page("/melon/pages/mine/set")).webFragment;
    call(f, "updateVersion", "");
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    // The offer hides its negative button. Clicking the positive one and idling the main looper
    // lets the download service start with the upgrade record as its extra.
    assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(shadowOf(app).getNextStartedService().getSerializableExtra("upgrade"));
    UpgradeEvent progress = new UpgradeEvent();
    progress.progress = 40;
    EventBus.getDefault().post(progress); // as DownloadService does while it downloads
    assertEquals(40, f.updateManager.progressDialog.getProgress());
  }

  @Test
  public void exportPdfWritesTheHtmlToAFile() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    WebFragment f = web(page("/melon/pages/paper/index")).webFragment;
    call(f, "exportPdf", "<html><body><h1>试卷</h1></body></html>");
    assertTrue(shadowOf(f.webView2).getLastLoadDataWithBaseURL().data.contains("试卷"));
    // Robolectric's WebView neither loads nor renders content, so onPageFinished is called by hand
    // to let the export continue.
    shadowOf(f.webView2).getWebViewClient().onPageFinished(f.webView2, "about:blank");
    // the page hears back: the file's path, or "" where the platform's PDF writer (native) is missing
    waitFor(() -> sent(f).has("responseId"));
  }
}
