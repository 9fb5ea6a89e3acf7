/*
 * Converts money strings between cents (分), yuan (元) and thousandths of a yuan with BigDecimal,
 * with optional trailing-zero removal and comma grouping. Most cents-to-yuan entry points pass
 * into the five-argument centsToYuan with two decimal places and ROUND_UNNECESSARY, and grouping
 * is handed to formatGrouped. Errors become a "0"-style default, except in the six-argument
 * centsToYuan, which lets them propagate.
 */
package com.quarinex.freshlegend.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额格式化工具：分与元、元与厘之间的转换
 */
public class PriceFormatter2 {

    // ---------------分变元-----------传的单位:分-----------------
    public static String centsToYuan(String cents) {
        return centsToYuan(cents, false);
    }

    //保留两位小数，如 10.00 或 0.10
    public static String formatPrice(long cents) {
        return formatPriceText(cents,false);
    }

    //isCanRemoveZero 为 true 时去掉第二位小数的 0，如 10.00 变为 10.0
    public static String formatPrice(long cents,boolean isCanRemoveZero) {
        String str = formatPriceText(cents,false);
        if(isCanRemoveZero){
            // Removes a second decimal digit only when it is 0: "10.00" becomes "10.0", "0.10"
            // becomes "0.1" and "0.15" stays "0.15".
            return str.replaceAll("(?<=\\.\\d)0","");
        }
        return str;

    }

    //最多返回两位小数 10.00 或 0.10 
    public static String formatPriceText(long cents,boolean isReturnInteger) {
        // ROUND_UNNECESSARY never throws here, because whole cents divided by 100 fit in two
        // places: 1030 gives "10.30".
        return centsToYuan(String.valueOf(cents), isReturnInteger,2,BigDecimal.ROUND_UNNECESSARY,false);
    }

    public static String formatPrice(long cents,boolean isReturnInteger,boolean canShowThousandSep) {
        return centsToYuan(String.valueOf(cents), isReturnInteger,2,BigDecimal.ROUND_UNNECESSARY,canShowThousandSep);
    }

    public static String centsToYuan(String cents,boolean isReturnInteger){
        return centsToYuan(cents, isReturnInteger,2,BigDecimal.ROUND_UNNECESSARY,false);
    }

    public static String centsToYuan(String cents, boolean isReturnInteger,boolean canShowThousandSep) {
        return centsToYuan(String.valueOf(cents), isReturnInteger,2,BigDecimal.ROUND_UNNECESSARY,canShowThousandSep);
    }

    /**
     * 分转元，如 1030 返回 10.30 或 10.3
     * @param cents 单位：分
     * @param isReturnInteger   返回类型：
     *                      true：如果是“10.00”，就返回“10”   ，如果是“0.10”，就返回“0.1”
     *                      false：保留 decimalDigits 位小数
     * @param decimalDigits 保留的小数位数
     * @param method BigDecimal 的取舍方式
     * @param canShowThousandSep 是否三位逗号分隔
     * @return 元，出错时返回 "0" 或 "0.00"
     */
    public static String centsToYuan(String cents,boolean isReturnInteger,int decimalDigits,int method,boolean canShowThousandSep){
        // The default is chosen before parsing, so empty input and any failure both return "0" or
        // "0.00". A fractional cent such as "10.5" (0.105 yuan) can't be held in two places, so
        // ROUND_UNNECESSARY throws ArithmeticException and the default is returned. toPlainString
        // keeps a stripped 10.00 as "10" rather than "1E+1".
        String yuan = isReturnInteger ? "0" : "0.00";
        if(TextUtils.isEmpty(cents)) {
            return yuan;
        }

        try {
            BigDecimal centsDecimal = new BigDecimal(cents).divide(new BigDecimal(100),decimalDigits,method);
            if(isReturnInteger){
                yuan = centsDecimal.stripTrailingZeros().toPlainString();
            }else{
                yuan = centsDecimal.toPlainString();
            }
            if(canShowThousandSep){
                return formatGrouped(yuan,isReturnInteger);
            }
            return yuan;
        } catch (Exception e) {
            return yuan;
        }
    }

    // 同上，但出错时抛出异常；最后一个参数未使用
    public static String centsToYuan(String cents,boolean isReturnInteger,int decimalDigits,int method,boolean canShowThousandSep,boolean unusedFlag) throws Exception {
        String yuan = isReturnInteger ? "0" : "0.00";
        if(TextUtils.isEmpty(cents)) {
            return yuan;
        }

        // The defaults cover only empty input; a bad number or a division that needs rounding
        // throws to the caller.
        BigDecimal centsDecimal = new BigDecimal(cents).divide(new BigDecimal(100),decimalDigits,method);
        String result;
        if(isReturnInteger){
            result = centsDecimal.stripTrailingZeros().toPlainString();
        }else{
            result = centsDecimal.toPlainString();
        }
        return canShowThousandSep ? formatGrouped(result,isReturnInteger) : result;
    }



    public static  String yuanToCents(String yuan) {
        String fen = "0";
        if(TextUtils.isEmpty(yuan)) {
            return fen;
        }

        BigDecimal decimal0 = new BigDecimal(0);
        // Non-numeric input returns "0". Results need not be whole: "10.5" gives "1050", but
        // "0.015" gives "1.5".
        try {
            // Any zero, such as "0.00", returns "0" directly.
            if(decimal0.compareTo(new BigDecimal(yuan)) == 0) {
                return fen;
            }
        } catch (Exception e) {
            return fen;
        }

        try {
            BigDecimal yuanDecimal = new BigDecimal(yuan).multiply(new BigDecimal(100));   // new BigDecimal(yuan) 传过来的是 10.00元 或 0.10元
            fen = yuanDecimal.stripTrailingZeros().toPlainString();
        } catch (Exception e) {

        }
        return fen;
    }


    // --  三位逗号分隔,返回的不带单位 ---------------------------

    /**
     * 三位逗号分隔并保留两位小数，如 123123123 返回 123,123,123.00
     */
    public static String formatYuan(String yuan) {
        return formatGrouped(yuan, false);
    }


    //格式化金额 ，三位逗号分隔,返回的不带单位
    //123123123  > 123,123,123.00 或123,123,123
    public static String formatGrouped(String numberString,boolean isReturnInteger) {
        // DecimalFormat rounds half-even with the default locale's separators. When
        // isReturnInteger is true, "1234.5" gives "1,234.5" and "1234" gives "1,234". Otherwise
        // there are always two places: "1234.5" gives "1,234.50", and "1.005" gives "1.00".
        String fen = isReturnInteger ? "0" : "0.00";
        if(TextUtils.isEmpty(numberString)) {
            return fen;
        }

        //有两位小数点，如 1,123,234.00
        DecimalFormat df = isReturnInteger ? new DecimalFormat(",###,###.##") : new DecimalFormat(",###,##0.00");

        try {
            BigDecimal numberDecimal = new BigDecimal(numberString);
            fen = df.format(numberDecimal);
        } catch (Exception e) {
            return fen;
        }
        return fen;
    }


    // ---------------元变厘（千分之一元）-----------传的单位:元-----------------

    public static  String toThousandths(String yuan) {
        // No rounding is applied: "10.00" gives "10000", "0.0015" gives "1.5", and non-numeric
        // input returns "0".
        String fen = "0";
        if(TextUtils.isEmpty(yuan)) {
            return fen;
        }
        try {
            BigDecimal yuanDecimal = new BigDecimal(yuan).multiply(new BigDecimal(1000));   // new BigDecimal(yuan) 传过来的是 10.00元 或 0.10元
            fen = yuanDecimal.stripTrailingZeros().toPlainString();
        } catch (Exception e) {

        }
        return fen;
    }

    public static String formatByThousand(String thousand){
        return divideByThousand(thousand, 2,true);
    }
    public static String formatByThousand(String thousand,int decimalDigits){
        return divideByThousand(thousand, decimalDigits,true);
    }

    public static String divideByThousand(String thousand,int decimalDigits,boolean canRemoveZero){

        String yuan = "0";
        if(TextUtils.isEmpty(thousand)) {
            return yuan;
        }
        try {
            // Any division that needs rounding is rounded half up: "1234" with 2 digits gives
            // 1.23. With canRemoveZero, "1500" gives "1.5".
            BigDecimal yuanDecimal = new BigDecimal(thousand).divide(new BigDecimal(1000),decimalDigits,BigDecimal.ROUND_HALF_UP);
            // Without canRemoveZero the scale stays at decimalDigits, so "1500" gives "1.50".
            yuan= canRemoveZero ? yuanDecimal.stripTrailingZeros().toPlainString() : yuanDecimal.toPlainString();
        }catch (Exception e){

        }
        return yuan;
    }

}
