/*
 * The entry the WeChat SDK calls back when a payment ends: its errCode goes on as WxPayEvent to
 * the web page that asked to pay (WebFragment: 0 is paid, anything else failed). The intent is
 * handed to the SDK as in WXEntryActivity; only the answer differs.
 */
package com.norvira.app.wxapi;

import com.norvira.app.event.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        }
    }
}
