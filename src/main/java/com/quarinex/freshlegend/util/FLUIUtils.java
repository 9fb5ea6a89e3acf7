/*
 * Static helpers shared across screens: phone checks with toast feedback, title-bar setup, soft
 * keyboard and clipboard control, bitmap decoding and temporary saving, public-key encryption with
 * Base64 output, timestamp and duration formatting, fen-to-yuan conversion and multi-colour text
 * spans. The class keeps no state of its own. Several helpers reach the application context
 * through AppContextWrapper, and the title helpers read the launch configuration JSON that
 * PreferencesUtils stores under "key_launch_info". Several helpers catch exceptions and return an
 * empty string, null or false instead of throwing, so callers must check for those values.
 */
package com.quarinex.freshlegend.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.view.title.IAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.io.InputStream;
import java.math.BigDecimal;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FLUIUtils {
    /**
     * Checks for emptiness before format so that each failure shows its own toast. The empty case
     * uses the caller's message resource and the format case uses a fixed one. It returns true
     * only when both checks pass.
     */
    public static boolean isValidPhone(String phone, int emptyMsg) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(emptyMsg);
            return false;
        }

        if (!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.fl_tip_phone_error);
            return false;
        }

        return true;
    }

    /**
     * Resolves the string resource against the activity and delegates to the four-argument form
     * with no right action.
     */
    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, int title) {
        setDefaultTitle(act, titleBar, act.getResources().getString(title), null);
    }

    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, String title) {
        setDefaultTitle(act, titleBar, title, null);

    }

    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, int title,
                    IAction rightAction) {
        setDefaultTitle(act, titleBar, act.getResources().getString(title), rightAction);
    }

    /**
     * The back arrow comes from the launch configuration's URL when one is stored, and from the
     * bundled mipmap otherwise. Tapping it calls the activity's onBackPressed, so the activity's
     * own back handling still runs. The right action is added only when it is non-null.
     */
    public static void setDefaultTitle(final Activity act, TitleBarLayout titleBar, String title,
                    IAction rightAction) {
        titleBar.setTitle(title);
        titleBar.setTitleColor(act.getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(act.getResources().getColor(R.color.fl_color_ffffff));

        String imgUrl = getBackArrow();
        if (TextUtils.isEmpty(imgUrl)) {
            titleBar.setLeftImage(R.mipmap.fl_icon_title_arrow);
        } else {
            titleBar.setLeftImage(imgUrl);
        }

        titleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        if (rightAction != null) {
            titleBar.addAction(rightAction);
        }
    }

    /**
     * Parses the cached launch JSON on every call. Any parse or lookup failure is swallowed, so a
     * missing entry, malformed JSON or an absent nested config all give "".
     */
    public static String getMainColor() {
        String mainColor = "";
        try {

            LaunchInfoModel model = JSONObject.parseObject(PreferencesUtils.getString(
                            "key_launch_info"), LaunchInfoModel.class);
            if (model != null && model.getData() != null
                            && model.getData().getInterfaceConfig() != null) {
                mainColor = model.getData().getInterfaceConfig().getMainColor();
            }
        } catch (Exception e) {
        }
        return mainColor;
    }

    /**
     * Works like getMainColor but reads the back-image URL. An empty result makes setDefaultTitle
     * fall back to the bundled arrow icon.
     */
    public static String getBackArrow() {
        String backArrowUrl = "";
        try {

            LaunchInfoModel model = JSONObject.parseObject(PreferencesUtils.getString(
                            "key_launch_info"), LaunchInfoModel.class);
            if (model != null && model.getData() != null
                            && model.getData().getInterfaceConfig() != null) {
                backArrowUrl =
                                model.getData().getInterfaceConfig().getBackImage();
            }
        } catch (Exception e) {
        }
        return backArrowUrl;
    }

    /**
     * Focus is requested before showSoftInput so the input method attaches to this view. A null
     * view is ignored.
     */
    public static void showSoftKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            Context context = AppContextWrapper.getInstance().getBaseContext();
            final InputMethodManager imm =
                            (InputMethodManager) context
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Hiding goes through the view's window token, so the view must be attached to a window for
     * the call to have an effect.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            Context context = AppContextWrapper.getInstance().getBaseContext();
            InputMethodManager imm =
                            (InputMethodManager) context
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 赋值给剪贴板
     * 
     * @param context
     * @param content
     * @return
     */
    public static boolean copyText(Context context, String content) {
        // Success is judged by reading the clip back: the method returns true only if the first
        // item's text equals content. It returns false when the clipboard reports no primary clip.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("dealcode", content);
        cm.setPrimaryClip(mClipData);

        if (cm.hasPrimaryClip()) {
            Log.e("label", cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString());
            return cm.getPrimaryClip().getItemAt(0).coerceToText(context).toString().equals(content);
        }

        return false;
    }


    /**
     * 本地图片最大到屏幕尺寸
     * 
     * @param src
     * @return
     */
    public static Bitmap decodeBitmapMaxAsScreenSize(Uri src) {
        // Uses the device screen size as the bound so a picked image is decoded no larger than the
        // display needs.
        int reqWidth = DeviceUtil.getScreenWidth();
        int reqHeight = DeviceUtil.getScreenHeight();
        return decodeBitmap(src, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmap(Uri src, int reqWidth, int reqHeight) {
        // The Uri is first resolved to a file path through FileUtils, so this works only for Uris
        // that FileUtils can map to a local path.
        Bitmap bitmap = BitmapUtils.decodeFile(
                        FileUtils.getPath(AppContextWrapper.getInstance().getBaseContext(), src),
                        reqWidth, reqHeight);
        return bitmap;
    }

    /**
     * 保存分享生成的临时图片
     * 
     * @param src
     * @param recycle 保存成功后，是否回收原图
     * @return
     */
    public static Uri saveShareTempBitmap(Bitmap src, boolean recycle) {
        Uri uri = null;
        if (src != null) {
            String path = createTempPicPath();
            uri = Uri.parse("file://" + path);
            BitmapUtil.saveBitmapToSD(path, src);

            if (recycle) {
                src.recycle();
            }
        }
        return uri;
    }

    /**
     * Each call builds a fresh unique ".jpg" name inside the "bbs_temp" folder, so repeated shares
     * do not overwrite earlier images.
     */
    public static String createTempPicPath() {
        // 临时图片存放路径
        String picName = FileUtils.getUniquePicName(".jpg", "pic");
        String path = FileUtils.buildFilePath("bbs_temp", picName);
        return path;
    }

    /**
     * Visibility is set only when it differs from the requested state, which avoids redundant
     * setVisibility calls. A false gone means VISIBLE, not INVISIBLE. The view is returned, null
     * included, so calls can be chained.
     */
    public static <V extends View> V setGone(V v, boolean gone) {
        if (v != null) {
            if (gone) {
                if (View.GONE != v.getVisibility()) {
                    v.setVisibility(View.GONE);
                }
            } else {
                if (!(View.VISIBLE == v.getVisibility())) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }

    /**
     * Empty or null input is returned unchanged. Otherwise the public key is loaded from the
     * "rsa_public_key.pem" asset, the string's bytes are encrypted and the result is
     * Base64-encoded. Any failure prints the stack trace and returns null.
     */
    public static String encrypt(String content) {
        if (!TextUtils.isEmpty(content)) {
            String s = null;
            try {
                InputStream inPublic =
                                AppContextWrapper.getInstance().getBaseContext()
                                                .getResources().getAssets()
                                                .open("rsa_public_key.pem");
                PublicKey publicKey = RsaCipher.loadPublicKey(inPublic);
                byte[] encryptByte =
                                RsaCipher.encrypt(content.getBytes(),
                                        publicKey);
                s = Base64Codec.encode(encryptByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
        return content;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception while reading them
     * yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Debug builds match only the https-prefixed host, while other builds match the bare host
     * anywhere in the string. Either way, every occurrence is replaced by the second host. A
     * string with no match is returned as is.
     */
    public static String stringReplace(String trag, Context context) {
        if (isApkInDebug(context)) {
            if (trag.contains("https://pay.vendor-a.example")) {
                return trag.replace("https://pay.vendor-a.example",
                                "https://pay.vendor-b.example");
            }
        } else {
            if (trag.contains("pay.vendor-a.example")) {
                return trag.replace("pay.vendor-a.example",
                                "pay.vendor-b.example");
            }
        }

        return trag;
    }

    /**
     * The separator goes only between items, never after the last. For example, [a, b, c] with ','
     * gives "a,b,c", and an empty list gives "". Items are appended by their string form, so a
     * null item appears as "null".
     */
    public static String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));

            if (i < list.size() - 1) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    /**
     * 时间戳转时间
     * 
     * @param s
     * @param format
     * @return
     */
    public static String timeStamp2Date(String s, String format) {
        // A null, empty or literal "null" string gives "". The value is read as seconds and turned
        // into milliseconds by appending "000", so "1700000000" becomes 1700000000000. Non-numeric
        // input makes Long.valueOf throw, and nothing here catches it.
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(s + "000")));
    }

    /**
     * 时间戳转时间(时间戳为10位时)
     * 
     * @param s
     * @return
     */
    public static Date timeStamp2Date(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return null;
        }
        // Only a 10-character string is treated as seconds and padded. Any other length is taken
        // as milliseconds as is.
        if (10 == s.length()) {
            s = s + "000";
        }
        return new Date(Long.valueOf(s));
    }

    /**
     * 时间秒转换为时间
     * 
     * @param time秒数
     * @return
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Zero or negative input gives "00:00". Under an hour the result is mm:ss, so 125 gives
        // "02:05". Otherwise it is hh:mm:ss, so 3725 gives minute 62, hour 1, minute 2, second 5
        // and "01:02:05". From 360000 seconds the hour reaches 100 and the result is capped at
        // "99:59:59".
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 时间单位补零为两位
     */

    public static String unitFormat(long i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero. Negative values and values of 10 or more print
        // unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 13位时间戳转时间
     * 
     * @param s
     * @param format
     * @return
     */

    public static String timeStamp2Date13(String s, String format) {
        // Unlike timeStamp2Date, the input is used as milliseconds with no padding.
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(s)));
    }

    /**
     * Same seconds-to-milliseconds handling as timeStamp2Date, but the default pattern also shows
     * hours and minutes.
     */
    public static String timeStamp2DateHM(String s, String format) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(s + "000")));
    }

    /**
     * 分转元，并保留两位小数
     * 
     * @param priceFenStr
     * @return
     */
    public static String getUnitYuan(String priceFenStr) {
        return getUnitYuan(priceFenStr, false);
    }

    public static String getUnitYuan(long priceFen) {
        return getUnitYuan(priceFen, false);
    }

    /**
     * Converts the long to its decimal string and uses the String overload, so both forms share
     * one rounding rule.
     */
    public static String getUnitYuan(long priceFen, boolean stripZero) {
        return getUnitYuan(String.valueOf(priceFen), stripZero);
    }



    /**
     * 分转元，并保留两位小数
     * 
     * @param priceFenStr
     * @param stripZero 是否去除0，比如2.00去掉后是2 3.20去掉0后是3.2
     * @return
     */
    public static String getUnitYuan(String priceFenStr, boolean stripZero) {
        String result = "";
        try {
            BigDecimal f = new BigDecimal(priceFenStr);
            // Scale 2 with ROUND_UNNECESSARY needs the quotient to be exact at two places. "1234"
            // gives 12.34, but "12.5" would need 0.125 and throws ArithmeticException, which the
            // catch turns into "".
            BigDecimal f1 = f.divide(new BigDecimal(100), 2, BigDecimal.ROUND_UNNECESSARY);
            if (stripZero) {
                // toPlainString keeps stripped values out of exponent form: "1000" gives 10.00,
                // which strips to 1E+1 and prints as "10". Likewise "200" gives "2" and "320"
                // gives "3.2".
                result = f1.stripTrailingZeros().toPlainString();
            } else {
                result = f1.toPlainString();
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 包含不同字体颜色、大小的带有多个区域的SpannableString
     * 
     * @param tv
     * @param regionalStrings
     * @param colors
     * @param sizes
     */
    public static void initTextViewWithSpannableString(TextView tv, String[] regionalStrings,
                    int[] colors, int[] sizes) {
        // The text is cleared first so repeated calls do not stack segments. When the arrays are
        // rejected, the view is left empty.
        tv.setText("");
        SpannableString[] spans = getSpannableString(regionalStrings, colors, sizes);
        if (spans != null) {
            for (SpannableString span : spans) {
                tv.append(span);
            }
        }
    }

    /**
     * 包含不同字体颜色的带有多个区域的SpannableString
     * 
     * @param tv
     * @param regionalStrings
     * @param colors
     */
    public static void initTextViewWithSpannableString(TextView tv, String[] regionalStrings,
                    int[] colors) {
        tv.setText("");
        SpannableString[] spans = getSpannableString(regionalStrings, colors);

        if (spans != null) {
            for (SpannableString span : spans) {
                tv.append(span);
            }
        }
    }

    /**
     * 获取拥有各种字体颜色、大小的SpannableString[]
     * 
     * @param regionalStrings
     * @param colors int[]类型
     * @param sizes int[]类型
     * @return
     */
    public static SpannableString[] getSpannableString(String[] regionalStrings, int[] colors,
                    int[] sizes) {
        // The method returns null unless all three arrays are non-empty and equal in length, so
        // one colour and one size pair with each segment.
        if (regionalStrings.length == 0 || sizes.length != regionalStrings.length
                        || colors.length != regionalStrings.length) {
            return null;
        } else {
            SpannableString[] sps = new SpannableString[regionalStrings.length];
            for (int i = 0; i < regionalStrings.length; i++) {
                sps[i] = new SpannableString(regionalStrings[i]);
                ForegroundColorSpan fColorSpan = new ForegroundColorSpan(colors[i]);
                // Sizes are scaled by screen density, so 14 at density 3.0 gives a 42-pixel span
                // after the int cast drops any fraction.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (getDensity() * sizes[i]));
                // Each span covers the whole segment. SPAN_EXCLUSIVE_EXCLUSIVE means text later
                // inserted at either edge does not take on the colour or size.
                sps[i].setSpan(fColorSpan, 0, sps[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sps[i].setSpan(sizeSpan, 0, sps[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sps;
        }
    }

    public static SpannableString[] getSpannableString(String[] regionalStrings, int[] colors) {
        // The same length rules as the three-array form apply, but only colour is set and the text
        // size is left to the TextView.
        if (regionalStrings.length == 0 || colors.length != regionalStrings.length) {
            return null;
        } else {
            SpannableString[] sps = new SpannableString[regionalStrings.length];
            for (int i = 0; i < regionalStrings.length; i++) {
                sps[i] = new SpannableString(regionalStrings[i]);
                ForegroundColorSpan fColorSpan = new ForegroundColorSpan(colors[i]);
                sps[i].setSpan(fColorSpan, 0, sps[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sps;
        }
    }

    public static float getDensity() {
        return AppContextWrapper.getInstance().getBaseContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The result is the context's package name with ".provider" appended.
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
