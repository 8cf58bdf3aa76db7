package com.norvira.app.mjptalkingdata;

import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tendcloud.tenddata.TCAgent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: the uni-app host's part for the analytics plug-in (the host isn't in this app). It runs
 * the plug-in's application hook, gives the module a page and calls its methods with the JSON a
 * page passes; the analytics replacement (TCAgent) then lists what it received. Run with
 * mvn -q -B test-compile exec:java -Dexec.mainClass=com.norvira.app.mjptalkingdata.HostExample -Dexec.classpathScope=test
 */
public class HostExample {

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = new JUnitCore().run(Host.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** What the host does as it starts and a page on it uses the module; returns the module's answers. */
  public static List<Object> run(Activity page) {
    List<Object> answers = new ArrayList<>();
    JSCallback callback = answers::add;
    new MJPTalkingDataProxy().onCreate(page.getApplication());
    MJPTalkingDataModule module = new MJPTalkingDataModule();
    module.mWXSDKInstance = new WXSDKInstance(page);
    module.sessionStart(JSON.parseObject("{'app_id':'uni-demo','channel':'uni-app'}"), callback);
    module.onRegister(JSON.parseObject("{'user_id':'1','user_name':'小明妈妈','account_type':6}"), callback);
    module.onLogin(JSON.parseObject("{'user_id':'1','user_name':'小明妈妈','account_type':1}"), callback);
    module.trackPageBegin(JSON.parseObject("{'page_name':'pages/home/index'}"), callback);
    module.trackEvent(JSON.parseObject("{'event_id':'banner_click','event_label':'home',"
        + "'event_parameters':'{\"bannerId\":\"3\"}'}"), callback);
    module.trackPageEnd(JSON.parseObject("{'page_name':'pages/home/index'}"), callback);
    module.show(new JSONObject(), callback);
    module.dismiss();
    return answers;
  }

  /** The host's process, under Robolectric. */
  @RunWith(RobolectricTestRunner.class)
  public static class Host {
    @Test
    public void run() {
      List<Object> answers = HostExample.run(Robolectric.setupActivity(Activity.class));
      answers.forEach(answer -> System.out.println("module answered:   " + answer));
      TCAgent.getRecords().forEach(record -> System.out.println("analytics received: " + record));
    }
  }
}
