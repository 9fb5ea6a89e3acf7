package com.quarinex.freshlegend.util;

import app.common.util.AppUtils;

/**
 * Input checks of the login and phone screens.
 */
public class ValidationUtils {

    /**
     * 11 digits starting with 1 (same rule as AppUtils.isPhoneNumber).
     */
    public static boolean isPhoneNumber(String phone) {
        return AppUtils.isPhoneNumber(phone);
    }
}
