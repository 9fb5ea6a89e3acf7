/*
 * Receives the WeChat app's return after a payment, hands the result code to the cashier over the
 * event bus, and closes itself. onCreate and onNewIntent both pass the intent to the OpenSDK,
 * which then calls back onReq or onResp.
 */
package com.quarinex.freshlegend.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarinex.appcashier.eventbus.PayCallbackEvent;
import com.quarinex.component.eventbus.EventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.Internal;

/**
 * Where the WeChat app returns after a payment started by the cashier: the answer (errCode 0 paid,
 * -2 cancelled, else failed) goes to the pay screen as a PayCallbackEvent, and this closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = null;
        try {
            // A failure while reading the app id is only logged, and createWXAPI then gets a null
            // id.
            appId = Internal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        api = WXAPIFactory.createWXAPI(this, appId);
        // false means the intent held no WeChat message, so no callback will come to close the
        // screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses become events; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.post(new PayCallbackEvent(resp.errCode));
        }
        finish();
    }
}
