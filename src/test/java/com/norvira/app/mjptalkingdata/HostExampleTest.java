/*
 * Runs HostExample's host sequence, and a bare module without a host, under Robolectric. It
 * compares the calls TCAgent recorded and the callback answers with the expected text. TCAgent's
 * record list keeps growing across tests, so each test reads only the entries added at its end.
 */
package com.norvira.app.mjptalkingdata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 19: the analytics plug-in, driven as its host drives it (HostExample). */
@RunWith(RobolectricTestRunner.class)
public class HostExampleTest {

  @Test
  public void moduleReportsToAnalyticsAndAnswersEachCall() {
    // The size is taken first so that records already present are skipped.
    int before = TCAgent.getRecords().size();
    List<String> answers = HostExample.run(Robolectric.setupActivity(Activity.class)).stream()
        .map(String::valueOf).collect(Collectors.toList());
    List<String> records = TCAgent.getRecords().subList(before, TCAgent.getRecords().size());
    // The first three records come from the application hook, before the page's own sessionStart.
    // account_type 6 is recorded as WEIXIN and 1 as REGISTERED.
    assertEquals(List.of("session YOUR_TALKINGDATA_APP_ID channel=Android", "event proxy_start label=proxy_start",
        "reportUncaughtExceptions true", "session YOUR_TALKINGDATA_APP_ID channel=uni-app",
        "reportUncaughtExceptions true", "register 1 WEIXIN 小明妈妈", "login 1 REGISTERED 小明妈妈",
        "pageStart pages/home/index", "event banner_click label=home {\"bannerId\":\"3\"}"), records.subList(0, 9));
    // The page-end record carries a measured duration in milliseconds, which is stripped before
    // comparing.
    assertEquals("pageEnd pages/home/index", records.get(9).replaceAll(" \\d+ms$", ""));
    // After the six tracking calls come show() and dismiss(). The record after page end is this
    // Test event, and show()'s backCancel answer sits at index 6.
    assertEquals("event Test label=Test", records.get(10));
    String[] methods = {"sessionStart", "onRegister", "onLogin", "trackPageBegin", "trackEvent", "trackPageEnd"};
    for (int i = 0; i < methods.length; i++) {
      // Each tracking call answers once with its method name and return ok, in call order.
      assertEquals("{\"method\":\"" + methods[i] + "\",\"return\":\"ok\"}", answers.get(i));
    }
    assertEquals("{\"type\":\"backCancel\"}", answers.get(6));
  }

  /** A page that sends no account_type is tracked as a registered account, and answered. */
  @Test
  public void loginAndRegisterWithoutAccountType() {
    List<Object> answers = new ArrayList<>();
    // The module is used without a page or application hook. With no account_type, both calls
    // record REGISTERED and still answer.
    MJPTalkingDataModule module = new MJPTalkingDataModule();
    module.onLogin(JSON.parseObject("{'user_id':'2','user_name':'小红爸爸'}"), answers::add);
    module.onRegister(JSON.parseObject("{'user_id':'2','user_name':'小红爸爸'}"), answers::add);
    List<String> records = TCAgent.getRecords();
    assertEquals(List.of("login 2 REGISTERED 小红爸爸", "register 2 REGISTERED 小红爸爸"),
        records.subList(records.size() - 2, records.size()));
    assertEquals("[{\"method\":\"onLogin\",\"return\":\"ok\"}, {\"method\":\"onRegister\",\"return\":\"ok\"}]",
        answers.toString());
  }
}
