package com.quarinex.freshlegend.model.base;

/**
 * Wallet service envelope {"code": "1", "msg": "..."}; code "1" is success, "8001" asks for a new login and "8000" is handled by FLWalletCommonRespCallBack.
 */
public class FLWalletBaseBean extends FLRefundsBaseBean {
    @Override
    protected String successCode() {
        return "1";
    }
}
