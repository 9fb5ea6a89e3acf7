package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Envelope of the checkout and order services, {"errno": 0, "errmsg": "..."}: errno 0 is success,
 * 1024 asks for a new login.
 */
public class FLOrderBaseBean extends com.quarinex.freshlegend.model.base.FLOrderBaseBean implements ApiResultStatus {

    @Override
    public boolean success() {
        return isSuccess();
    }

    @Override
    public String getMessage() {
        return getErrmsg();
    }

    @Override
    public boolean reLogin() {
        return getErrno() == 1024;
    }
}
