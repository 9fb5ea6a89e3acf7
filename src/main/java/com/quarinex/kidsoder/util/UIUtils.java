/*
 * Small UI helpers: a standard title-bar setup, two-digit padding, conversions from timestamps and
 * from cents to yuan strings, and a clipboard copy that reads the text back to check it. The four
 * setDefaultTitle overloads resolve a resource title or a missing action and then share one
 * implementation.
 */
package com.quarinex.kidsoder.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.title.IAction;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtils {

    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, int title) {
        setDefaultTitle(act, titleBar, act.getResources().getString(title) , null);
    }

    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, String title) {
        setDefaultTitle(act, titleBar, title , null);
    }

    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, int title, IAction rightAction) {
        setDefaultTitle(act, titleBar, act.getResources().getString(title) , rightAction);
    }

    /**
     * Sets dark title text on a white background. The back arrow comes from OrderHelper's UI
     * interface when that interface exists and returns a non-empty image address; otherwise the
     * bundled arrow drawable is used. Tapping the arrow calls the activity's onBackPressed, and a
     * right action is added only when one is given.
     */
    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, String title, IAction rightAction) {
        titleBar.setTitle(title);
        titleBar.setTitleColor(act.getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(act.getResources().getColor(R.color.fl_color_ffffff));

        String backArrow;
        // backArrow is assigned inside the condition, so it is read only after the interface has
        // been found non-null.
        if(OrderHelper.getInstance().getUiCmsIntf() != null &&
                !TextUtils.isEmpty(backArrow = OrderHelper.getInstance().getUiCmsIntf().getLeftBackArrow())) {
            titleBar.setLeftImage(backArrow);
        } else {
            titleBar.setLeftImage(R.drawable.fl_icon_title_arrow);
        }

        titleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        if (null != rightAction) {
            titleBar.addAction(rightAction);
        }
    }

    /**
     * 格式化单位
     * @param i
     * @return i if 10 <= i,if 0 <= i < 10 01 -- 09
     */
    public static String unitFormat(long i) {
        String retStr;
        // Examples: 5 gives "05" and 12 gives "12"; negative numbers are never padded, so -3 gives
        // "-3".
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        }
        else {
            retStr = "" + i;
        }
        return retStr;
    }
    /**
     * 13位时间戳转年月日
     *
     * @param timeStamp
     * @param pattern
     * @return
     */
    public static String timeStamp2Date13(String timeStamp, String pattern) {
        // The literal text "null" is treated as a missing value. Long.valueOf throws
        // NumberFormatException on non-numeric input, which is not caught here, and formatting
        // uses the default time zone and locale.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(Long.valueOf(timeStamp)));
    }
    /**
     * 10位时间戳转年月日时分
     *
     * @param timeStamp
     * @param pattern
     * @return
     */
    public static String timeStamp2DateHM(String timeStamp, String pattern) {
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The input is in seconds, and appending "000" turns it into milliseconds, e.g.
        // "1600000000" becomes 1600000000000.
        return sdf.format(new Date(Long.valueOf(timeStamp+"000")));
    }

    public static String getUnitYuan(String fen){
        return getUnitYuan(fen,false);
    }
    public static String getUnitYuan(long fen){
        return getUnitYuan(fen,false);
    }
    public static String getUnitYuan(long fen, boolean trimZero){
        return getUnitYuan(String.valueOf(fen),trimZero);
    }

    /**
     * @param fen 单位分
     * @param trimZero 是否去除元单位显示的0
     * @return 单位元
     */
    public static String getUnitYuan(String fen, boolean trimZero) {
        String ret = "";
        try {
            // Example: "12345" gives "123.45". With trimZero, "1000" gives 10.00, stripped to
            // "10"; toPlainString avoids the "1E+1" form. ROUND_UNNECESSARY throws when more than
            // two decimals would be needed, e.g. for "12.345". That case, null and non-numeric
            // input are all caught and yield "".
            BigDecimal amount = new BigDecimal(fen);
            BigDecimal retB = amount.divide(new BigDecimal(100), 2, BigDecimal.ROUND_UNNECESSARY);
            if (trimZero){
                ret = retB.stripTrailingZeros().toPlainString();
            }else{
                ret = retB.toPlainString();
            }
        } catch (Exception e) {

        }
        return ret;

    }

    public static boolean copyText(Context context, String text){
        boolean flag = false;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed. The method returns true only when the clipboard, read back as
        // text, equals text, and false when there is no primary clip; the read-back text is also
        // logged.
        ClipData mClipData = ClipData.newPlainText("dealcode", text);
        cm.setPrimaryClip(mClipData);

        if (cm.hasPrimaryClip()) {
            Log.e("label", cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString());
            flag = (cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString().equals(text));
        }

        return flag;
    }
}
