/*
 * An InputFilter that limits an EditText to a non-negative decimal with at most two fraction
 * digits and no more than maxValue. For each edit, Android passes the inserted text (source) and
 * the span of dest it replaces. Returning "" rejects the insertion, and returning the replaced
 * span of dest leaves that span as it was.
 */
package com.quarinex.freshlegend.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框过滤
 */
public class DecimalInputFilter implements InputFilter {

    private static final  String DOT = ".";
    private static final  int DECIMAL_DIGITS = 2;// 小数的位数
    private static final  String ZERO = "0";

    /**
     * The no-argument constructor sets it to Double.MAX_VALUE, so there is effectively no upper
     * bound.
     */
    private double maxValue = 0;

    /**
     * Matches any run of digits and dots, so "1.2.3" passes here; a second dot is blocked only by
     * the dest checks below.
     */
    Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");// 监测数字和字符"."


    public DecimalInputFilter(double max) {
        maxValue = max;
    }

    public DecimalInputFilter(){
        maxValue  = Double.MAX_VALUE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = numberPattern.matcher(source);
        if (destText.contains(DOT)) {
            if (!matcher.matches()) {  // 不能匹配
                return "";
            } else {
                if (DOT.equals(source.toString())) {  // 如果是"."
                    return "";
                }
                // 验证小数位
                int index = destText.indexOf(DOT);  // 先得到点的索引位
                // Example: with dest "12.34", the dot index is 2, and typing at dstart 5 with dend
                // 5 gives length 5 - 0 - 2 = 3. That is more than 2 and dstart is past the dot, so
                // the keystroke is refused.
                int length = destText.length() - (dend - dstart) - index;// 小数点后保留的位数（含点）
                if (dstart > index && length > DECIMAL_DIGITS) {// 说明已经输入两位小数
                    return  dest.subSequence(dstart, dend); // 保留源字符串
                }
            }
        } else {// 如果不包含.
            if (!matcher.matches()) {  // 不能匹配
                return "";
            } else {
                if (DOT.equals(source.toString()) && TextUtils.isEmpty(destText)) {  // 如果是"."则返回空的字符串
                    return "";
                }
                // When dest is exactly "0", anything but a dot is rejected, which blocks leading
                // zeros such as "05".
                if (!DOT.equals(source.toString()) && ZERO.equals(destText)) {  // 如果输入0
                    return "";
                }
            }
        }
        // The text as it would read after the edit: source replaces dest's dstart..dend.
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        try {
            // The whole resulting text is checked. A value above maxValue keeps the replaced text,
            // and a non-number such as "2.3" pasted into "1.5" (giving "1.52.3") is rejected.
            if (Double.parseDouble(resultText) > maxValue) {
                return  dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return "";
        }

        return  dest.subSequence(dstart, dend) + sourceText;

    }
}
