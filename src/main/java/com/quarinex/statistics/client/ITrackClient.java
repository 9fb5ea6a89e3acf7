package com.quarinex.statistics.client;

import android.content.Intent;

import com.quarinex.component.function.statistic.ReportPoint;

/**
 * Tracking contract. Callers pair trackPageOnResume with trackPageOnPause and send clicks between
 * the two.
 */
public abstract class ITrackClient {

    /**
     * This class never assigns this shared slot, so it stays null until something outside sets it.
     */
    public static ITrackClient instance;

    /**
     * 启动app
     *
     * @param relevelid：页面标识
     * @param activeid：事件业务标识
     * @param bussinessTpye:业务type
     */
    public abstract void trackAppStart(String relevelid, String activeid,String bussinessTpye);

    /**
     * 页面统计开始
     *
     * @param relevelid：页面标识
     * @param activeid：        页面业务标识
     * @param viewparam：额外的参数
     * @param bussinessTpye:业务type
     */
    public abstract void trackPageOnResume(String relevelid, String activeid, String viewparam, String bussinessTpye);

    /**
     * 页面统计结束
     */
    public abstract void trackPageOnPause();

    /**
     * 点击上报日志
     *
     * @param clickid：点击事件的标识
     * @param clickParam：点击事件的参数
     */
    public abstract void trackPageOnClick(String clickid, String clickParam);


    /**
     * TrackClient forwards this call to TrackerServiceImpl.refreshTracker.
     */
    public abstract void flush();


    /**
     * TrackClient returns null when no page map was supplied or the key is absent.
     */
    public abstract ReportPoint getReportPoint(String id);

    /**
     * 把上一个页面的上报信息放入子页面的intent
     *
     * @param intent:子页面的intent
     * @param reportPoint：上一个页面的上报信息
     */
    public abstract void wrapIntent(Intent intent, ReportPoint reportPoint);
}
