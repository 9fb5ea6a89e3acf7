package com.quarinex.freshlegend.util;

/**
 * 错误码
 *
 */

public class FLErrorCode {

    /**
     * 需要重新进行登录验证
     */
    public static final String ERRORCODE_WALLET_RELOGIN = "8001";

}
