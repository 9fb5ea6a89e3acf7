package com.quarinex.component.function.statistic;

import android.content.Intent;

/**
 * The statistics client of com.quarinex.statistics: page start/resume/pause and clicks (records
 * "40000"/"10000"/"20000"), exposures ("80000"), batch flush, and the report point a page hands to
 * the next one.
 */
public interface IKWTrackClient {

    void trackAppStart(String relevelid, String activeid, String bussinessType);

    void trackPageOnResume(String relevelid, String activeid, String viewparam, String bussinessType);

    void trackPageOnPause();

    void trackPageOnClick(String clickid, String clickParam);

    void flush();

    ReportPoint getReportPoint(String key);

    void wrapIntent(Intent intent, ReportPoint reportPoint);

    void reportClickToServer(String bussinessType, String pageId, String viewId, String viewparam, String clickid,
                             String whichTpye);

    void reportStartToServer(String bussinessType, String pageId, String viewId, String viewparam);

    void reportExpose(ExposeModule exposeModule);
}
