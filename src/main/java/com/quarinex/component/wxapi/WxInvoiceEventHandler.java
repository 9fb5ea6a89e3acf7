/*
 * Handles WeChat SDK callbacks for the invoice flow: it ignores requests, and posts an
 * OrderInvoiceEvent with code 0 on the EventBus only for a response whose type is 20 and errCode
 * is 0.
 */
package com.quarinex.component.wxapi;

import com.quarinex.component.eventbus.OrderInvoiceEvent;
import com.quarinex.component.eventbus.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import delegate.IKwRootViewDelegate;

/**
 * 电子发票wx事件处理器
 */
public class WxInvoiceEventHandler implements IWXAPIEventHandler, IKwRootViewDelegate {
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp.getType() == 20) {
            // A nonzero errCode posts nothing, so listeners hear only of success.
            if (baseResp.errCode == 0) {
                EventBus.post(new OrderInvoiceEvent(0));
            } else {
                int errCode = baseResp.errCode;
            }
        }
    }


}
