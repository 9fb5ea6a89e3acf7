/*
 * Checks phone-number format and loads a cached province list, preferring a list saved in
 * preferences over the bundled string resource.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quarinex.freshlegend.R;
import region.ProvinceModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法类
 *
 */

public class FLCommonUtils {

    /**
     * 检测手机号码的格式
     */
    public static Boolean checkPhoneFormat(String phoneNum) {
        // Accepts exactly eleven digits and nothing else, so 12345678901 passes while a leading +
        // or any space fails. The argument must not be null.
        Boolean result = false;
        if (phoneNum.length() == 0) {
            return result;
        }
        Pattern p = Pattern.compile("^\\d{11}$");
        Matcher m = p.matcher(phoneNum);
        boolean b = m.matches();
        if (!b) {
            return result;
        }

        result = true;
        return result;
    }

    private static List<ProvinceModel> provinceList;

    /**
     * 读取系统中省市的json文件
     */
    public synchronized static List<ProvinceModel> loadProvinceDatas(Context context) {
        // The method is synchronized, so concurrent first calls parse only once. Only a successful
        // parse is cached: a failure returns null and leaves the cache empty, so the next call
        // tries again.
        if (provinceList != null) {
            return provinceList;
        }

        String addressString = PreferencesUtils.getString("service_address_info", null);
        try {
            if (addressString == null) {
                addressString = context.getString(R.string.addressJsonInfo);
            }

            provinceList = JSON.parseArray(addressString, ProvinceModel.class);
        } catch (Exception e) {
            return null;
        }

        return provinceList;
    }

}
