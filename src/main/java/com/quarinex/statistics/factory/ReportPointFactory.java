/*
 * Builds ReportPointItem log records. getInstance creates one shared factory on its first call and
 * captures the context, OS release, channel, device id and app version code. Each create call then
 * fills a fresh item with these fixed values, the current time in milliseconds, the live network
 * type and screen size, and the caller's page, view and click fields.
 */
package com.quarinex.statistics.factory;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.util.AndroidUtil;

/**
 * 埋点日志工厂
 */
public class ReportPointFactory {

    static ReportPointFactory reportPointFactory;

    Context context;


    String os ;
    String channel ;
    String appversion;

    String deviceId;

    /**
     * Only the first call builds the instance. The context, channel and deviceId given to any
     * later call are ignored, and the first ones stay in use.
     */
    public static ReportPointFactory getInstance(Context context, String channel,String deviceId) {
        if (reportPointFactory == null) {
            reportPointFactory = new ReportPointFactory();
            reportPointFactory.context = context;
            reportPointFactory.os = AndroidUtil.getRelease();
            reportPointFactory.channel = channel;
            reportPointFactory.deviceId = deviceId;
            try {
                // The version code is stored as a decimal string. If the package lookup throws
                // NameNotFoundException, appversion stays null and every item carries null.
                reportPointFactory.appversion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return reportPointFactory;
    }

    /**
     * 创建不带点击信息的埋点
     */
    public ReportPointItem create(String logType, String bizType,String pagelevelid, String viewid, String viewparam, String coordinate) {
       // Passes empty strings for clickid and clickparam, so view-only items share the full
       // builder.
       return create(logType,bizType,pagelevelid,viewid,viewparam,"","",coordinate);
    }

    public ReportPointItem create(String logType, String bizType,String pagelevelid, String viewid,String viewparam, String clickid, String clickparam, String coordinate) {
        ReportPointItem reportPointItem = new ReportPointItem();
        // The millisecond timestamp is kept as text. The tracker upload parses it back with
        // Long.parseLong to compare and prune items.
        reportPointItem.setFronttime(System.currentTimeMillis() + "");
        reportPointItem.setOs(os);
        reportPointItem.setPlatform("02");
        reportPointItem.setAppversion(appversion);
        reportPointItem.setBiztype(bizType);
        reportPointItem.setCoordinate(coordinate);
        reportPointItem.setNettype(AndroidUtil.getNetType(context));
        reportPointItem.setDevicetype(AndroidUtil.getDeviceType());
        reportPointItem.setDisplay(AndroidUtil.getScreenSize(context));
        reportPointItem.setDownchann(channel);
        reportPointItem.setGuid(deviceId);
        reportPointItem.setLogtype(logType);
        reportPointItem.setViewid(viewid);
        reportPointItem.setViewparam(viewparam);
        reportPointItem.setClickid(clickid);
        reportPointItem.setClickparam(clickparam);
        reportPointItem.setPagelevelid(pagelevelid);
        return reportPointItem;
    }


}
