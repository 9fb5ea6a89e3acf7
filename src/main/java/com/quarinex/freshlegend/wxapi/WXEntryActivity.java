package com.quarinex.freshlegend.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.wxapi.WxInvoiceEventHandler;
import com.quarinex.freshlegend.event.CodeEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.ConfigManager;

/**
 * WeChat's answer to this app (the OpenSDK starts &lt;package&gt;.wxapi.WXEntryActivity). A sign-in answer
 * (SendAuth) goes to the login screen as CodeEvent, with an empty code when the user refused or backed out;
 * invoice answers go to WxInvoiceEventHandler. The screen has no UI and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigManager.getInstance().getWxAppId(), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            EventBusHelper.post(new CodeEvent(code));
        } else {
            new WxInvoiceEventHandler().onResp(resp);
        }
        finish();
    }
}
