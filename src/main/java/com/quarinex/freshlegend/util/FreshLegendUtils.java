/*
 * Static helpers for app screens: title-bar setup, soft keyboard and clipboard handling, bitmap
 * and temp-file conversion, RSA-plus-Base64 string encryption, and date, duration and money
 * formatting. Several getters parse JSON stored in SpUtil (launch info under key_launch_info, tabs
 * under home_tab) on every call and fall back to an empty string or a default value on any
 * failure. setupTitleBar calls getBackArrow to choose its back icon. System services, resources
 * and assets come from AppInitializer's base context, so that singleton must exist before those
 * methods run.
 */
package com.quarinex.freshlegend.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppInitializer;
import com.quarinex.freshlegend.ui.home.model.HomeTabModel;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.view.title.TitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.math.BigDecimal;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FreshLegendUtils {

    /**
     * Empty input shows the caller's errorTipId toast; otherwise a phone number rejected by
     * ValidationUtils shows the fixed format-error tip. Returns true only when neither toast was
     * shown.
     */
    public static boolean validatePhone(String phone, int errorTipId) {
        boolean result = true;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(errorTipId);
            result = false;
        }else if(!ValidationUtils.isPhoneNumber(phone)){
            ToastUtils.showToast(R.string.fl_tip_phone_error);
            result = false;
        }
        return  result;
    }

    /**
     * 设置TitleBar
     * @param  titleId R。string.xx
     */
    public static void setupTitleBar(final Activity activity, TitleBarLayout layout, int titleId) {
        // The int overloads resolve the string resource first. Every overload ends in the
        // four-argument version, and the three-argument ones pass a null action, so no action is
        // added.
        setupTitleBar(activity, layout, activity.getResources().getString(titleId), null);
    }

    /**
     * 设置TitleBar
     */
    public static void setupTitleBar(final Activity activity, TitleBarLayout layout, String title) {
        setupTitleBar(activity, layout, title, null);
    }

    /**
     * 设置TitleBar
     * @param  titleId R。string.xx
     */
    public static void setupTitleBar(final Activity activity, TitleBarLayout layout, int titleId, TitleAction action) {
        setupTitleBar(activity, layout, activity.getResources().getString(titleId), action);
    }

    /**
     * 设置TitleBar
     */
    public static void setupTitleBar(final Activity activity, TitleBarLayout layout, String title, TitleAction action) {
        layout.setTitle(title);
        layout.setTitleColor(activity.getResources().getColor(R.color.fl_color_333333));
        layout.setBackgroundColor(activity.getResources().getColor(R.color.fl_color_ffffff));
        // The bundled mipmap arrow is used when launch info supplies no back-image URL, including
        // when the stored JSON is missing or fails to parse.
        String backUrl = FreshLegendUtils.getBackArrow();
        if(TextUtils.isEmpty(backUrl)){
            layout.setLeftImageResource(R.mipmap.fl_icon_title_arrow);
        }else{
            layout.setLeftImageUrl(backUrl);
        }
        // The listener keeps a reference to the activity passed in and calls its onBackPressed.
        layout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        if(action != null){
            layout.addAction(action);
        }
    }

    /**
     * Parses the stored launch-info JSON on each call; a parse error or any missing nested object
     * leaves the empty-string default.
     */
    public static String getMainColor(){
        String color = "";
        try {
            LaunchInfoModel model = JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
            if(model != null && model.getData() != null && model.getData().getInterfaceConfig() != null){
                color = model.getData().getInterfaceConfig().getMainColor();
            }
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Scans every tab and keeps the link of the last one containing cmd=sxcart, so with several
     * matches the later tab wins. An empty string means no tab matched or the JSON could not be
     * read.
     */
    public static String getCartUrl(){
        String showCartIcon = "";
        try {
            HomeTabModel model = JSON.parseObject(SpUtil.getString("home_tab"), HomeTabModel.class);
            if(model != null && model.getData() != null && model.getData().getTab_set() != null){
                for(HomeTabModel.TabData.TabItem item : model.getData().getTab_set()){
                    if(item.getLink().contains("cmd=sxcart")){
                        showCartIcon = item.getLink();
                    }
                }
            }
        } catch (Exception e) {
        }
        return showCartIcon;
    }


    public static String getCartAddIcon(){
        String showCartIcon = "";
        try {
            LaunchInfoModel model = JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
            if(model != null && model.getData() != null && model.getData().getInterfaceConfig() != null){
                showCartIcon = model.getData().getInterfaceConfig().getCartAddIcon();
            }
        } catch (Exception e) {
        }
        return showCartIcon;
    }

    public static String getBackArrow(){
        String backImage = "";
        try {
            LaunchInfoModel model = JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
            if(model != null && model.getData() != null && model.getData().getInterfaceConfig() != null){
                backImage = model.getData().getInterfaceConfig().getBackImage();
            }
        } catch (Exception e) {
        }
        return backImage;
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // Reaches the input method service through the application base context rather than the
        // view's own context. SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        InputMethodManager inputMethodManager = (InputMethodManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the keyboard attaches to this view.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view in the window will do;
        // hideKeyboardOnOutsideTouch passes the decor view for this reason.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Writes the content as a plain-text clip labelled dealcode, then reads the primary clip back.
     * It reports success only when the first item's text equals the content.
     */
    public static boolean copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("dealcode", content);
        clipboard.setPrimaryClip(clip);
        String check = "";
        if (!clipboard.hasPrimaryClip()) {
            return false;
        } else {
            Log.e("label", clipboard.getPrimaryClip().getItemAt(0).coerceToText(context).toString());
            check = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
            return check.equals(content);
        }
    }

    public static Bitmap uriToBitmap(Uri uri){
        // Defaults the decode bounds to the screen size reported by ScreenUtils2.
        return uriToBitmap(uri, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
    }

    public static Bitmap uriToBitmap(Uri uri, int width, int height){
        // Resolves the URI to a file path through FileUtils and decodes that file with BitmapUtils
        // within the given width and height.
        String filePath = FileUtils.getPath(AppInitializer.getInstance().getBaseContext(), uri);
        return BitmapUtils.decodeFile(filePath, width, height);
    }

    public static Uri saveBitmapToFile(Bitmap bitmap, boolean recycle){
        if(bitmap == null){
            return null;
        }
        String tempImagePath = getTempImagePath();
        Uri tempImageUri = Uri.parse("file://" + tempImagePath);
        ImageUtils.saveBitmapToFile(tempImagePath, bitmap);
        if(recycle){
            bitmap.recycle();
        }
        return tempImageUri;
    }

    /**
     * Each call makes a new name through FileUtils2.createUniqueFileName with the .jpg and pic
     * arguments, and places it under the bbs_temp directory.
     */
    public static String getTempImagePath(){
        String tmpDir = "bbs_temp";
        String tmpFileName = FileUtils2.createUniqueFileName(".jpg", "pic");
        return FileUtils2.getPathWithName(tmpDir, tmpFileName);
    }

    /**
     * Returns the same view, or null for null, so calls can be chained. setVisibility is called
     * only when the current state differs from the target.
     */
    public static <V extends View> V setViewVisible(V view, boolean show){
        if(view!=null){
            if(show){
                if(View.GONE != view.getVisibility()){
                    view.setVisibility(View.GONE);
                }
            }else{
                if(view.getVisibility()!=View.VISIBLE){
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * rsa加密
     */
    public static String rsaEncrypt(String str){
        if(TextUtils.isEmpty(str)){
            return str;
        }
        String result = null;
        try {
            Resources res = AppInitializer.getInstance().getBaseContext().getResources();
            PublicKey publicKey = RsaCipher.loadPublicKey(res.getAssets().open("rsa_public_key.pem"));
            byte[] encodedBytes = RsaCipher.encrypt(str.getBytes(), publicKey);
            result = Base64Codec.encode(encodedBytes);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * rsa加密 带秘钥
     */
    public static String rsaEncryptWithKeyFile(String str,String file){
        if(TextUtils.isEmpty(str)){
            return str;
        }
        String result = null;
        try {
            Resources res = AppInitializer.getInstance().getBaseContext().getResources();
            PublicKey publicKey = RsaCipher.loadPublicKey(res.getAssets().open(file));
            byte[] encodedBytes = RsaCipher.encrypt(str.getBytes(), publicKey);
            result = Base64Codec.encode(encodedBytes);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Tests FLAG_DEBUGGABLE in the app's ApplicationInfo flags, so debuggable builds return true.
     * Any exception yields false.
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }

        return false;

    }

    /**
     * The host is chosen by build type. In debuggable builds only the https-prefixed form of the
     * host is rewritten; in other builds the bare host name is replaced wherever it appears. A URL
     * without the host comes back unchanged, and a null payurl throws.
     */
    public static String  replacePayHost (String  payurl ,  Context context){
        /*debug 测试环境*/
        if (isDebuggable(context)){
            if (payurl.contains("https://pay.shop.example")){
                payurl  =  payurl.replace("https://pay.shop.example" ,"https://pay.store.example" );
            }
        }else {
            if (payurl.contains("pay.shop.example")){
                payurl  =  payurl.replace("pay.shop.example" ,"pay.store.example" );
            }
        }
        return payurl;
    }



    /**
     * Appends each element's string form and puts the divider only between elements. For example,
     * [a, b, c] with ',' gives a,b,c, and an empty list gives an empty string.
     */
    public static String joinList(List list, char divider){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                builder.append(divider);
            }
        }
        return builder.toString();
    }

    /**
     * 格式化时间戳
     *
     * @param stamp         时间戳
     * @param datePattern  格式化模板
     */
    public static String formatTimestamp(String stamp, String datePattern){
        if (stamp == null || stamp.isEmpty() || stamp.equals("null")) {
            return "";
        }
        if(datePattern==null || datePattern.isEmpty()){
            datePattern="yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        Date date = new Date(Long.valueOf(stamp+"000"));
        return format.format(date);
    }

    /**
     * 时间戳转换日期
     */
    public static Date parseTimestamp(String timestampStr){
        if(timestampStr == null || timestampStr.isEmpty() || timestampStr.equals("null")) {
            return null;
        }

        if(10 == timestampStr.length()){
            timestampStr += "000";
        }
        return new Date(Long.valueOf(timestampStr));
    }

    /**
     * 格式化时长
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }

        long hours, minutes, second, secondInMinute;

        minutes = seconds / 60;

        if (minutes < 60) {

            second = seconds % 60;

            return padZero(minutes) + ":" + padZero(second);

        } else {

            hours = minutes / 60;

            if (hours > 99) {
                return "99:59:59";
            }

            minutes = minutes % 60;

            secondInMinute = seconds - hours * 3600 - minutes * 60;

            return padZero(hours) + ":" + padZero(minutes) + ":" + padZero(secondInMinute);
        }

    }

    /**
     * Only 0 to 9 get a leading zero; negative values and values of 10 or more print unchanged.
     */
    public static String padZero(long i) {
        if (i >= 0 && i < 10) {
            return "0" + Long.toString(i);
        }

        return i + "";
    }

    /**
     * 格式化时间戳
     *
     * @param stamp         时间戳
     * @param datePattern  格式化模板
     */
    public static String formatDate(String stamp, String datePattern){
        if (stamp == null || stamp.isEmpty() || stamp.equals("null")) {
            return "";
        }
        if(datePattern==null || datePattern.isEmpty()){
            datePattern="yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        Date date = new Date(Long.valueOf(stamp));
        return format.format(date);
    }

    /**
     * 格式化时间戳
     *
     * @param stamp         时间戳
     * @param datePattern  格式化模板
     */
    public static String formatDateTime(String stamp, String datePattern){
        if (stamp == null || stamp.isEmpty() || stamp.equals("null")) {
            return "";
        }
        if(datePattern==null || datePattern.isEmpty()){
            datePattern="yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        Date date = new Date(Long.valueOf(stamp+"000"));
        return format.format(date);
    }

    public static String formatFenToYuan(String fen){
        return formatFenToYuan(fen, false);
    }

    public static String formatFenToYuan(long fen){
        return formatFenToYuan(fen, false);
    }

    /**
     * The long overloads turn the amount into a decimal string and reuse the BigDecimal path.
     */
    public static String formatFenToYuan(long fen, boolean stripTrailingZero){
        return formatFenToYuan(String.valueOf(fen), stripTrailingZero);
    }

    /**
     * 格式化金额
     */
    public static String formatFenToYuan(String fen, boolean stripTrailingZero) {
        String text = "";
        try {

            /**
             * 比如：800 = 8.00元
             *       801 = 8.01元
             *    89080  = 890.80元
             *    81020  = 810.20元
             */
            BigDecimal fenValue = new BigDecimal(fen);
            BigDecimal ratio = new BigDecimal(100);//固定除以100
            // ROUND_UNNECESSARY at scale 2 is exact for any whole number of fen. A fractional
            // input such as 80.5 would need scale 3, so it throws ArithmeticException, which is
            // caught and returns an empty string; non-numeric input also returns an empty string.
            // With stripTrailingZero, 800 gives 8 and 81020 gives 810.2.
            BigDecimal yuanValue = fenValue.divide(ratio, 2, BigDecimal.ROUND_UNNECESSARY);

            text = stripTrailingZero ? yuanValue.stripTrailingZeros().toPlainString() : yuanValue.toPlainString();

        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Divides by 10 at scale 1: 125 gives 12.5, and 120 gives 12.0, or 12 when stripping. Input
     * that needs more than one decimal place, or that is not numeric, returns an empty string.
     */
    public static String formatTenthsToYuan(String fen, boolean stripTrailingZero){
        String text = "";
        try {
            BigDecimal fenValue = new BigDecimal(fen);
            BigDecimal ratio = new BigDecimal(10);
            BigDecimal yuanValue = fenValue.divide(ratio, 1, BigDecimal.ROUND_UNNECESSARY);

            text = stripTrailingZero ? yuanValue.stripTrailingZeros().toPlainString() : yuanValue.toPlainString();

        } catch (Exception e) {
        }
        return text;
    }

    //元转分
    public static String yuanToFen(String yuan){
        if(TextUtils.isEmpty(yuan)) return "0";
        String fen = "0";

        BigDecimal  validate = new BigDecimal("0");
        BigDecimal yuanValue = new BigDecimal(yuan);
        boolean  noCash =  validate.compareTo(yuanValue)==0 ;
        if (noCash){
            return  "0";
        }
        try {
            BigDecimal yuanBigDecimal = new BigDecimal(yuan);
            BigDecimal toFenBigDecimal = new BigDecimal(100);

            BigDecimal fenBigDecimal = yuanBigDecimal.multiply(toFenBigDecimal);


            fen = fenBigDecimal.stripTrailingZeros().toPlainString();

        } catch (Exception e) {
        }
        return fen;
    }


    /**
     * 价格到 分 后 只保留数字
     */
    public static long yuanToFenLong(String yuan){
        if(TextUtils.isEmpty(yuan)) return 0;

        BigDecimal  validate = new BigDecimal("0");
        BigDecimal  yuanValue = new BigDecimal(yuan);
        boolean  noCash =  validate.compareTo(yuanValue)==0 ;
        if (noCash){
            return  0l;
        }
        long fen = 0l;
        try {
            BigDecimal yuanBigDecimal = new BigDecimal(yuan);
            BigDecimal toFenBigDecimal = new BigDecimal(100);

            BigDecimal fenBigDecimal = yuanBigDecimal.multiply(toFenBigDecimal);


            fen = fenBigDecimal.stripTrailingZeros().longValue();

        } catch (Exception e) {
        }
        return fen;
    }

    /**
     * 给指定文本控件设置颜色
     */
    public static void setColoredText(TextView textView, String[] content, int[] textColor, int[] TextSize) {
        // Clears the view first and then appends each styled piece in order. When buildColorSpans
        // rejects the arrays the view is left empty.
        textView.setText("");
        SpannableString[] sp = buildColorSpans(content, textColor, TextSize);
        if(sp == null) return;
        for (SpannableString temp : sp) {
            textView.append(temp);
        }
    }

    public static void setColoredText(TextView textView, String[] content, int[] textColor) {
        textView.setText("");
        SpannableString[] sp = buildColorSpans(content, textColor);
        if(sp == null) return;
        for (SpannableString temp : sp) {
            textView.append(temp);
        }
    }

    /**
     * 根据文本的内容、颜色、大小创建对应的SpannableString的数组
     */
    public static SpannableString[] buildColorSpans(String[] content, int[] textColor, int[] TextSize) {
        // Returns null when content is empty or either other array has a different length. Sizes
        // are multiplied by screen density, so 14 at density 3.0 gives 42 px.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the styles.
        if (content.length == 0 || TextSize.length != content.length || textColor.length != content.length ) {
            return null;
        } else {
            SpannableString[] sp = new SpannableString[content.length];
            for (int i = 0; i < content.length; i++) {
                sp[i] = new SpannableString(content[i]);
                ForegroundColorSpan tempColorSpan = new ForegroundColorSpan(textColor[i]);
                AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan((int) (getDensity() * TextSize[i])); //设置字体大小 dip
                sp[i].setSpan(tempColorSpan, 0, sp[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp[i].setSpan(textSpan, 0, sp[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sp;
        }

    }

    /**
     * Colour-only variant with the same empty and length checks.
     */
    public static SpannableString[] buildColorSpans(String[] content, int[] textColor) {
        if (content.length == 0 || textColor.length != content.length) {
            return null;
        } else {
            SpannableString[] sp = new SpannableString[content.length];
            for (int i = 0; i < content.length; i++) {
                sp[i] = new SpannableString(content[i]);
                ForegroundColorSpan tempColorSpan = new ForegroundColorSpan(textColor[i]);
                sp[i].setSpan(tempColorSpan, 0, sp[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return sp;
        }

    }




    public static float getDensity() {
        final DisplayMetrics dm = AppInitializer.getInstance().getBaseContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    public static String getFileProviderAuthority(Context context){
        // Appends .provider to the package name, so package a.b gives a.b.provider.
        return context.getPackageName() + ".provider";
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
     * origin, and returns the view's drawing cache.
     */
    public static Bitmap captureView(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Acts only for an EditText: its window bounds come from getLocationInWindow plus its width
     * and height, and a touch outside them hides the keyboard through the decor view's window
     * token. Null or other views do nothing, and exceptions are printed and swallowed.
     */
    public static void hideKeyboardOnOutsideTouch(MotionEvent event, View v, Activity activity){
        try {
            if (v != null) {
                if (v instanceof EditText) {
                    int[] l = { 0, 0 };
                    v.getLocationInWindow(l);
                    int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top
                            + v.getHeight();
                    if (event.getRawX() < left || event.getRawX() > right
                            || event.getY() < top || event.getRawY() > bottom) {
                        hideSoftInput(activity.getWindow().getDecorView());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float getInsertStoreDistance(){
        LaunchInfoModel launchInfoModel = null;
        try {
            launchInfoModel = JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
        } catch (Exception e) {}

        // Defaults to 100 when the JSON, its config or the radius value is missing, or when the
        // value is not a number. For example, a stored value of 250 gives 250.0.
        float insertDistance = 100;
        if(launchInfoModel != null && launchInfoModel.getData() != null &&
                launchInfoModel.getData().getConfig() != null && !TextUtils.isEmpty(launchInfoModel.getData().getConfig().getInsideStoreRadius())){
            try {
                insertDistance = Float.valueOf(launchInfoModel.getData().getConfig().getInsideStoreRadius());
            } catch (Exception e) {
            }
        }
        return insertDistance;
    }
}
