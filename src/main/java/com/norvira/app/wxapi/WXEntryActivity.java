/*
 * The entry the WeChat SDK calls back with the answer to a request sent through
 * MxApplication.wxApi: a login's auth code goes on as WxLoginEvent (LoginActivity and the web
 * page's bindWechat wait for it); other answers, such as a share's, need nothing.
 */
package com.norvira.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvira.app.event.WxLoginEvent;
import com.norvira.app.global.MxApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MxApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MxApplication.wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxLoginEvent event = new WxLoginEvent();
            event.code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(event);
        }
    }
}
