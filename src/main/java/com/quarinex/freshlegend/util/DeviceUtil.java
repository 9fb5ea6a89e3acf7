/*
 * Collects device and app facts in a lazily created singleton and offers static helpers for screen
 * size, network type and the soft keyboard. init must run before the instance getters are used: it
 * fills the device ID, screen width, channel and version code and name, and until then those
 * getters return null or 0. The device ID comes from a chain of fallbacks that ends in a random
 * UUID kept in preferences. The static helpers reach system services through the base context from
 * AppInitializer.
 */
package com.quarinex.freshlegend.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quarinex.freshlegend.app.AppInitializer;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 设备相关工具类
 *
 */

@SuppressWarnings("deprecation")
public class DeviceUtil {

    private static int mLight = -1000;
    private int mVersionCode;
    private int mWidth;
    private int mHeight;
    private String mIp;
    private String mVersionName;
    private String mDeviceId;                              //设备标识
    private String mDownChann;

    private DeviceUtil() {

    }

    public static DeviceUtil getInstance() {
        return DeviceUtilHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance call. The JVM
     * runs class initialisation once, even across threads.
     */
    static class DeviceUtilHolder {
        static DeviceUtil INSTANCE = new DeviceUtil();
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The channel is read from a meta-data key of the application's manifest entry and stays
        // null if the package lookup fails. A failed version lookup leaves the code at 0 and the
        // name null, with nothing logged.
        mDeviceId = getAndroidDeviceId(context);
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(AppInitializer.getInstance().getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
            mDownChann = appInfo.metaData.getString("BUGLY_APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            this.mVersionCode = pi.versionCode;
            this.mVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        this.mIp = "192.168.1.1";
    }

    public String getIp() {
        return this.mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getChannel() {
        return this.mDownChann;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * @描述：获取屏幕的像素对象
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * @描述：获取屏幕的高度 去除statusBar高度，navigationBar则没去除
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * @描述：获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * getStatusBarHeight:获取statusBar高度
     */
    public static int getStatusBarHeight() {
        // The height is a platform dimen looked up by name, and 0 is returned when the platform
        // has no such resource.
        int result = 0;
        Resources resources = AppInitializer.getInstance().getBaseContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the full display height in pixels from getRealMetrics, system bars included. The
     * call goes through reflection, so any failure, including a platform without the method, is
     * logged and gives 0.
     */
    public static int getDpi() {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * getBottomStatusHeight:获取底部导航栏高度（屏幕真实高度减去可用高度）
     */
    public static int getBottomStatusHeight() {
        // Real height minus usable height: 2340 minus 2200 gives 140. If getDpi fails, it returns
        // 0 and the result is negative.
        int totalHeight = DeviceUtil.getDpi();

        int contentHeight = DeviceUtil.getScreenHeight();

        return totalHeight - contentHeight;
    }

    /**
     * 得到设备标识
     */
    private String getAndroidDeviceId(Context context) {
        // Each source is tried only when the previous one gave null or empty, in this order:
        // device ID, subscriber ID, ANDROID_ID, Build.SERIAL, then a stored UUID. Each lookup has
        // its own try, so an exception such as a SecurityException from a missing permission
        // simply moves on to the next source. The last check means the result is never null.
        String uuid = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            uuid = tm.getDeviceId();
            if (TextUtils.isEmpty(uuid)) {
                uuid = tm.getSubscriberId();
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = Build.SERIAL;
            } catch (Exception e) {
            }
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = getUniqueId();
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
        return uuid;
    }

    private String getUniqueId() {
        // The UUID is generated once and saved under device_uuid, so later calls and later
        // launches get the same value until preferences are cleared.
        String id = PreferencesUtils.getString("device_uuid", null);
        if (TextUtils.isEmpty(id)) {
            UUID uuid = UUID.randomUUID();
            if (uuid != null) {
                id = uuid.toString();
                PreferencesUtils.putString("device_uuid", id);
            }
        }

        return id;
    }

    /**
     * 是否有网络
     */
    public static boolean hasInternet() {
        // Returns true whenever an active network exists, even one not yet connected, whereas is4G
        // and isWifi also require isConnected.
        boolean hasInternet = false;
        ConnectivityManager cManager = (ConnectivityManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null) {
            hasInternet = true;
        }
        return hasInternet;
    }

    /**
     * @描述：判断当前网络是否是4G
     */
    public static boolean is4G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only the LTE subtype counts; other mobile subtypes give false.
                if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) { // 4g
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @描述：判断当前网络是否是wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    private void setScreenBrightness(int brightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Maps the 0 to 255 range onto the window's 0 to 1 brightness, so 128 becomes about 0.502.
        // Only this activity's window changes, not the system setting.
        layoutParams.screenBrightness = brightness / 255.0F;
        window.setAttributes(layoutParams);
    }

    /**
     * showSoftKeyboard:(显示软键盘). <br/>
     *
     * @param etView
     */
    public static void showSoftKeyboard(View etView) {
        if (etView != null) {
            // Focus is requested first because the input method shows the keyboard for the focused
            // view. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            etView.requestFocus();
            InputMethodManager imm = (InputMethodManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etView, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * hideSoftKeyboard:(隐藏软键盘). <br/>
     *
     * @param etView
     */
    public static void hideSoftKeyboard(View etView) {
        if (etView != null) {
            InputMethodManager imm = (InputMethodManager) AppInitializer.getInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding goes through the view's window token, so the view must be attached to a
            // window.
            imm.hideSoftInputFromWindow(etView.getWindowToken(), 0);
        }
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }

}
