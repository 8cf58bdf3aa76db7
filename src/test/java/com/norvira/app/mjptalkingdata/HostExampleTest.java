package com.norvira.app.mjptalkingdata;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.tendcloud.tenddata.TCAgent;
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
    int before = TCAgent.getRecords().size();
    List<String> answers = HostExample.run(Robolectric.setupActivity(Activity.class)).stream()
        .map(String::valueOf).collect(Collectors.toList());
    List<String> records = TCAgent.getRecords().subList(before, TCAgent.getRecords().size());
    assertEquals(List.of("session YOUR_TALKINGDATA_APP_ID channel=Android", "event proxy_start label=proxy_start",
        "reportUncaughtExceptions true", "session YOUR_TALKINGDATA_APP_ID channel=uni-app",
        "reportUncaughtExceptions true", "register 1 WEIXIN 小明妈妈", "login 1 REGISTERED 小明妈妈",
        "pageStart pages/home/index", "event banner_click label=home {\"bannerId\":\"3\"}"), records.subList(0, 9));
    assertEquals("pageEnd pages/home/index", records.get(9).replaceAll(" \\d+ms$", ""));
    assertEquals("event Test label=Test", records.get(10));
    String[] methods = {"sessionStart", "onRegister", "onLogin", "trackPageBegin", "trackEvent", "trackPageEnd"};
    for (int i = 0; i < methods.length; i++) {
      assertEquals("{\"method\":\"" + methods[i] + "\",\"return\":\"ok\"}", answers.get(i));
    }
    assertEquals("{\"type\":\"backCancel\"}", answers.get(6));
  }
}
