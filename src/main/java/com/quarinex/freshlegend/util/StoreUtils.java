/*
 * Static helpers that read the app channel, device identifiers and the user's store context.
 * Store, qzc store, address and launch data are kept through SpUtil as fastjson strings under
 * fixed keys and parsed again on each call. Parse failures become null or an empty string. The
 * hometype flag read by isQzc switches store lookups between the record saved by saveQzcStoreInfo
 * and the one under fl_store_model. isInsideStore combines the selected store with the last known
 * location.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import device.DeviceInfo;
import device.DeviceUtils;

import java.util.List;

public class StoreUtils {

    /**
     * 渠道id，默认pc
     */
    public static String getChannel(Context context) {
        // Falls back to pc when Walle returns no channel info for the installed package.
        String channel = "pc";
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }
        return channel;
    }

    /**
     * These getters delegate directly to the device library, with no caching or fallback here.
     */
    public static String getDeviceImei(Context context) {
        return DeviceInfo.getDeviceImei(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static String getDeviceModel(Context context) {
        return DeviceInfo.getDeviceModel(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getVersionName(context, context.getPackageName());
    }

    public static String getDeviceToken(Context context) {
        return DeviceUtils.getDeviceToken(context);
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        final PackageManager pm = context.getPackageManager();

        // Scans the full installed list, fetched with no flags, and compares names exactly. A null
        // packageName never matches, and a null list gives false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否在店内
     *
     * @return
     */
    public static boolean isInsideStore() {

        //到专柜时不算在店内
        if (isQzc()) {
            return false;
        }

        // With no known location the user counts as outside.
        AMapLocation lastLocation = LocationManager.getInstance().getLastKnownLocation();
        if (lastLocation == null) {
            return false;
        }
        double latitude = lastLocation.getLatitude();
        double longitude = lastLocation.getLongitude();
        // The radius from FreshLegendUtils is passed unchanged to ptInCircle along with the user
        // and store coordinates.
        float distance = FreshLegendUtils.getInsertStoreDistance();
        // A missing or malformed stored store, or coordinates that are not numbers, throw inside
        // this block and end in false.
        try {
            FLStoreInfo storeInfo =
                    JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            double storeLongitude = Double.parseDouble(storeInfo.getLongitude());
            double storeLatitude = Double.parseDouble(storeInfo.getLatitude());
            if (LocationManager.ptInCircle(new LatLng(latitude, longitude),
                    new LatLng(storeLatitude, storeLongitude), distance)) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /*
     * 获取用户选择的门店id
     * */
    public static String getEntityid() {
        String entityid = "";
        try {
            FLStoreInfo storeInfo =
                    JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            // Returns an empty string when parsing yields no object or throws. The store code
            // itself may still be null if the stored JSON lacks it.
            entityid = storeInfo == null ? entityid : storeInfo.getStore_code();
        } catch (Exception e) {

        }
        return entityid;
    }

    /**
     * 获取门店编码，到专柜时取到专柜的门店
     */
    public static String getQzcStoreCode() {

        // In qzc mode a missing or unparsable record ends in an empty string. Otherwise this falls
        // back to the selected store code.
        if (isQzc()) {
            String qzcShopId = "";
            try {
                FLStoreInfo info =
                        JSONObject.parseObject(SpUtil.getString("qzc_store_info"), FLStoreInfo.class);

                qzcShopId = info.getStore_code();
            } catch (Exception e) {
                qzcShopId = "";
            }
            return qzcShopId;
        } else {
            return getEntityid();
        }

    }

    /**
     * 保存去专柜model
     */
    public static void saveQzcStoreInfo(FLStoreInfo storeInfo) {
        // Overwrites any previous qzc store. getQzcInfo, getQzcStoreCode and getStoreInfo(1) read
        // it back.
        SpUtil.putString("qzc_store_info", JSONObject.toJSONString(storeInfo));
    }

    /**
     * 清除保存去专柜的数据
     */
    public static void clearQzcStoreInfo() {
        // Removes only the stored record, not the hometype flag, so isQzc still reports qzc mode
        // afterwards.
        SpUtil.remove("qzc_store_info");
    }

    /**
     * 获取到专柜对象
     *
     * @return
     */
    public static FLStoreInfo getQzcInfo() {
        FLStoreInfo storeInfo = null;
        try {
            storeInfo =
                    JSONObject.parseObject(SpUtil.getString("qzc_store_info"), FLStoreInfo.class);
        } catch (Exception e) {

        }
        return storeInfo;
    }

    /**
     * 获取收货地址对象
     *
     * @return
     */
    public static FLReceiveAddressModel getReceiveAddress() {
        FLReceiveAddressModel storeInfo = null;
        try {
            // The address is read from the qzc address key, and parse failures give null.
            storeInfo =
                    JSONObject.parseObject(SpUtil.getString("qzc_address_info"),
                            FLReceiveAddressModel.class);
        } catch (Exception e) {

        }
        return storeInfo;
    }

    /**
     * 获取启动页的内容
     *
     * @return
     */
    public static LaunchInfoModel getLaunchInfo() {
        LaunchInfoModel launchInfoModel = null;
        try {
            // Parse failures give null, and callers must handle that.
            launchInfoModel =
                    JSONObject.parseObject(SpUtil.getString("key_launch_info"),
                            LaunchInfoModel.class);
        } catch (Exception e) {

        }
        return launchInfoModel;
    }

    /**
     * 是否到专柜，hometype为1时是到专柜
     */
    public static boolean isQzc() {
        // Any hometype other than exactly 1 means normal mode, including the default 0 when unset.
        if (TextUtils.equals(SpUtil.getString("hometype", "0"), "1")) {
            return true;
        }
        return false;
    }

    // from为1时取到专柜门店，否则取已选择的门店
    public static FLStoreInfo getStoreInfo(int from) {

        // Any value other than 1 reads the selected store, returning null if parsing throws.
        if (from == 1) {
            return getQzcInfo();
        } else {
            try {
                return JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            } catch (Exception e) {

            }
        }

        return null;
    }
}
