/*
 * Reports app starts, page views, clicks and exposures to the Umeng MobclickAgent and, as
 * ReportPointItem records, to TrackerServiceImpl. A Builder gathers the configuration, and build()
 * rejects a missing appid or platformid. The private constructor copies these values and
 * immediately reports an app start when a launch page id is present. Page tracking keeps state:
 * trackPageOnResume stores the current page item and sets isOnResume, trackPageOnPause clears the
 * flag, and trackPageOnClick reuses the stored item's page context. reportClickToServer and
 * reportStartToServer bypass both Umeng and that state.
 */
package com.quarinex.statistics.client;

import android.content.Context;
import android.content.Intent;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.quarinex.component.function.statistic.ExposeModule;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.factory.ReportPointFactory;
import com.quarinex.statistics.service.ExposeServiceImpl;
import com.quarinex.statistics.service.TrackerServiceImpl;
import com.umeng.analytics.MobclickAgent;

public class TrackClient implements IKWTrackClient{
    /**
     * True only between a trackPageOnResume and the next trackPageOnPause; trackPageOnClick uses
     * it to decide whether a click carries the page context.
     */
    Boolean isOnResume = false;
    private Context mContext;
    /**
     * Latest page-view record. It stays null until the first trackPageOnResume and is never
     * cleared by pause, so clicks after a pause still reach the server, only with empty page
     * fields.
     */
    ReportPointItem reportPointItem = null;
    private String platformid;
    private String appid;
    private String guid;
    private String downchannel;
    /**
     * Supplied through the Builder, read only by getReportPoint, and allowed to be null.
     */
    private ArrayMap<String, ReportPoint> pageMap;
    private String launchPageid;
    private String launchEventid;
    private String launchBus;
    private String uid;

    //--创建Builder内部类--
    public static class Builder {
        private Context context;

        private String platformid;

        private String appid;

        private String guid;

        private String downchannel;

        private Boolean isDebug;

        private ArrayMap<String, ReportPoint> pageMap;

        private String launchPageid;

        private String launchEventid;

        private String launchBus;

        //--构造函数--
        public Builder(Context context) {
            // Stores the application context rather than the one passed in, so the client does not
            // keep a short-lived component such as an Activity alive.
            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            this.context = context.getApplicationContext();
        }

        public Builder setPlatformid(String platformid) {
            this.platformid = platformid;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder setDownchannel(String downchannel) {
            this.downchannel = downchannel;
            return this;
        }

        public Builder setDebug(Boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setPageMap(ArrayMap<String, ReportPoint> pageMap) {
            this.pageMap = pageMap;
            return this;
        }

        public Builder setLaunchPageid(String launchPageid) {
            this.launchPageid = launchPageid;
            return this;
        }

        public Builder setLaunchEventid(String launchEventid) {
            this.launchEventid = launchEventid;
            return this;
        }

        public Builder setLaunchBus(String launchBus) {
            this.launchBus = launchBus;
            return this;
        }

        //最后调用build()来生成TrackClient
        public TrackClient build() {
            // The debug flag is a static on TrackerServiceImpl shared by every client. It is
            // assigned before validation, so even a build that throws has already changed it.
            TrackerServiceImpl.DEBUG = isDebug;
            if (TextUtils.isEmpty(appid)) {
                throw new IllegalArgumentException("appid is must!");
            }
            if (TextUtils.isEmpty(platformid)) {
                throw new IllegalArgumentException("platformid is must!");
            }
            return new TrackClient(this);
        }
    }

    //创建外部类的构造函数 将Builder类作为参数传入 在这里面完成赋值过程
    private TrackClient(Builder builder) {
        this.mContext = builder.context;
        this.platformid = builder.platformid;
        this.appid = builder.appid;
        this.guid = builder.guid;
        this.downchannel = builder.downchannel;
        this.pageMap = builder.pageMap;
        this.launchPageid = builder.launchPageid;
        this.launchEventid = builder.launchEventid;
        this.launchBus = builder.launchBus;
        // Building therefore has a side effect: a non-empty launchPageid sends an app-start record
        // at once, even when launchEventid or launchBus is null.
        if (!TextUtils.isEmpty(launchPageid)) {
            trackAppStart(launchPageid, launchEventid, launchBus);
        }
    }

    private String getUserIdFromInternel() {
        String uid = null;
        // Any failure in the lookup, such as a null account, is swallowed and becomes a null uid,
        // so the report still goes out.
        try {
            uid = KWInternal.getInstance().getAuthAccount().getUid();
        } catch (Exception e) {
        }
        return uid;
    }

    private String getLocationFromInternel() {
        String location = null;
        try {
            location = KWInternal.getInstance().getAuthAccount().getLocation();
        } catch (Exception e) {
        }
        return location;
    }

    @Override
    public void trackAppStart(String relevelid, String activeid, String bussinessType) {
        // Umeng activity duration tracking is switched off, so page time comes only from the
        // manual onPageStart and onPageEnd calls in the resume and pause methods.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Builds a local item, so an app start never replaces the stored page item that clicks
        // depend on; the viewparam slot is passed as an empty string.
        ReportPointItem reportPointItem = ReportPointFactory.getInstance(mContext, downchannel, guid).create("40000",
                bussinessType, relevelid, activeid, "", getLocationFromInternel());
        reportPointItem.setUserid(getUserIdFromInternel());
        reportPointItem.setPlatformid(platformid);
        reportPointItem.setAppid(appid);
        TrackerServiceImpl.sendTracker(mContext, reportPointItem);
    }

    @Override
    public void trackPageOnResume(String relevelid, String activeid, String viewparam, String bussinessType) {
        MobclickAgent.onPageStart(activeid);
        MobclickAgent.onResume(mContext);

        // Overwrites the shared page item, so later clicks take their page context from this page.
        reportPointItem = ReportPointFactory.getInstance(mContext, downchannel, guid).create("10000",
                bussinessType, relevelid, activeid, viewparam, getLocationFromInternel());
        reportPointItem.setUserid(getUserIdFromInternel());
        reportPointItem.setPlatformid(platformid);
        reportPointItem.setAppid(appid);
        TrackerServiceImpl.sendTracker(mContext, reportPointItem);
        isOnResume = true;
    }

    @Override
    public void trackPageOnPause() {
        // Pause can arrive before any resume, so onPageEnd runs only when a page item exists,
        // while onPause and the flag reset always run.
        if (reportPointItem != null) {
            MobclickAgent.onPageEnd(reportPointItem.getViewid());
        }
        MobclickAgent.onPause(mContext);
        isOnResume = false;
    }

    @Override
    public void trackPageOnClick(String clickid, String whichTpye) {
        // Umeng gets the click parameter under the key "param" and is notified even when no server
        // record follows.
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("param", whichTpye);
        MobclickAgent.onEvent(mContext, clickid, map);

        // If trackPageOnResume has never been called, no server record is sent at all.
        if (reportPointItem != null) {
            ReportPointItem reportPointItemClick = null;
            // Example: when the stored item has pagelevelid P1 and viewid V1, a click while
            // resumed carries P1 and V1, and the same click after a pause carries empty strings
            // for biztype, page, view and viewparam.
            if (isOnResume) {
                reportPointItemClick = ReportPointFactory.getInstance(mContext, downchannel, guid).create("20000",
                        reportPointItem.getBiztype(), reportPointItem.getPagelevelid(), reportPointItem.getViewid(),
                        reportPointItem.getViewparam(), clickid, whichTpye, getLocationFromInternel());
            } else {
                reportPointItemClick = ReportPointFactory.getInstance(mContext, downchannel, guid).create("20000",
                        "", "", "", "", clickid, whichTpye, getLocationFromInternel());
            }
            // The user id is copied from the page item rather than looked up again, so it reflects
            // the account at the last resume.
            reportPointItemClick.setUserid(reportPointItem.getUserid());
            reportPointItemClick.setPlatformid(platformid);
            reportPointItemClick.setAppid(appid);
            TrackerServiceImpl.sendTracker(mContext, reportPointItemClick);
        }
    }

    @Override
    public void flush() {
        TrackerServiceImpl.refreshTracker(mContext);
    }

    @Override
    public ReportPoint getReportPoint(String key) {
        // Returns null both when no map was configured and when the key is absent.
        return pageMap == null ? null : pageMap.get(key);
    }

    @Override
    public void wrapIntent(Intent intent, ReportPoint reportPoint) {
        // A null intent or point is ignored without error, and the point is stored under the extra
        // key "key_page_point".
        if (intent != null && reportPoint != null) {
            intent.putExtra("key_page_point", reportPoint);
        }
    }

    @Override
    public void reportClickToServer(String bussinessType, String pageId , String viewId , String viewparam , String clickid , String whichTpye) {
        // Unlike trackPageOnClick, this needs no prior resume and ignores the stored page item;
        // all page context comes from the arguments plus a fresh user id lookup.
        ReportPointItem reportPointItemClickNew = ReportPointFactory.getInstance(mContext, downchannel, guid)
                .create("20000", bussinessType , pageId, viewId , viewparam , clickid,
                        whichTpye, getLocationFromInternel());
        reportPointItemClickNew.setUserid(getUserIdFromInternel());
        reportPointItemClickNew.setPlatformid(platformid);
        reportPointItemClickNew.setAppid(appid);
        TrackerServiceImpl.sendTracker(mContext, reportPointItemClickNew);
    }

    @Override
    public void reportStartToServer(String bussinessType, String pageId, String viewId, String viewparam) {
        // Uses the same app-start log type as trackAppStart, but with a caller-given view and
        // viewparam, empty click fields and no Umeng setup.
        ReportPointItem reportPointItemStart = ReportPointFactory.getInstance(mContext, downchannel, guid)
                .create("40000", bussinessType, pageId, viewId, viewparam , "", "", getLocationFromInternel());
        reportPointItemStart.setUserid(getUserIdFromInternel());
        reportPointItemStart.setPlatformid(platformid);
        reportPointItemStart.setAppid(appid);
        TrackerServiceImpl.sendTracker(mContext, reportPointItemStart);
    }

    @Override
    public void reportExpose(ExposeModule exposeModule) {
        // Every nested check must pass. If KWInternal, its app proxy or the exposure switch is
        // missing or off, or the module has no data, the exposure is dropped without any report.
        if(KWInternal.getInstance() != null) {
            if(KWInternal.getInstance().getAppProxy() != null) {
                if(KWInternal.getInstance().getAppProxy().isExposureEnable()) {
                    if (exposeModule!=null && !TextUtils.isEmpty(exposeModule.getData())) {
                        // Writes identity, platform code "02", log type "80000" and the current
                        // time in milliseconds onto the caller's own module object, replacing any
                        // values already set there.
                        exposeModule.setAppid(appid);
                        exposeModule.setGuid(guid);
                        exposeModule.setUserid(getUserIdFromInternel());
                        exposeModule.setPlatformid(platformid);
                        exposeModule.setPlatform("02");
                        exposeModule.setFronttime(System.currentTimeMillis()+"");
                        exposeModule.setLogtype("80000");
                        ExposeServiceImpl.sendExpose(mContext, exposeModule);
                    }
                }
            }
        }
    }
}
