package com.quarinex.freshlegend.model.base;

/**
 * Shop-owner service envelope {"code": "1", "msg": "..."}; code "1" is success.
 */
public class FLShopownerBaseBean extends FLRefundsBaseBean {
    @Override
    protected String successCode() {
        return "1";
    }
}
