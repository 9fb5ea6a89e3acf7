/*
 * Holds ReportPointItem records in memory and in preferences and uploads the whole held list as
 * JSON. An upload happens when a count or time threshold is passed, or when a flush is requested.
 * sendTracker and refreshTracker queue sendToLocal on one single-thread executor. sendToLocal
 * loads the stored list once, prunes items covered by the last success mark, appends the new item,
 * saves and decides whether to send. A successful upload stores the mark, and a failed one widens
 * the threshold that triggered it.
 */
package com.quarinex.statistics.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.statistics.bean.ReportPointItem;
import com.quarinex.statistics.bean.TrackerRespModel;
import com.quarinex.statistics.util.LogUtils;
import com.quarinex.statistics.util.PreferencesUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TrackerServiceImpl {

    private static ExecutorService exec = Executors
                    .newFixedThreadPool(1);
    /**
     * Null until the first sendToLocal loads it; after that it is the working list of unsent
     * items.
     */
    private static List<ReportPointItem> mReportItemList;

    private static final int BTime = 0;
    private static final int BCount = 1;
    private static final int BExit = 2;
    private static final String TRACK_BATCH = "http://track.collector-two.example/newflow";

    private static final int TIME_STEP = 60;//间隔一分钟添加
    private static final int COUNT_STEP = 100;//100条数据添加
    private static final int COUNT_LIMIT = 1000;//1000条埋点清空历史

    /**
     * Both thresholds are mutable statics shared by every call. They grow on failed sends and
     * reset when the list passes COUNT_LIMIT.
     */
    private static int MAX_INTERVAL = TIME_STEP;// 一分钟
    private static int MAX_COUNT = COUNT_STEP;//100条数据长度发一次
    public static Boolean DEBUG = false;
    private static volatile boolean mUploading = false;

    public static void sendTracker(final Context context, final ReportPointItem reportPointItem) {

        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    if(DEBUG){
                        // DEBUG sets MAX_COUNT to 0, so every call with an item and no upload
                        // pending sends the whole list.
                        MAX_COUNT = 0;
                    }
                    sendToLocal(context, reportPointItem,false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报全部历史埋点数据
     */
    public static void refreshTracker(final Context context) {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // Passing must as true with no item uploads everything held, marked by the
                    // newest fronttime.
                    sendToLocal(context, null,true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存埋点数据到对象及本地偏好设置，必要时上报服务器
     */
    public static void sendToLocal(Context context, final ReportPointItem reportPointItem, boolean must) {
        // The stored log is read only while the list is null, and an empty string gives an empty
        // list. The stored copy is not cleared here; the save below overwrites it.
        if(mReportItemList== null){
            String reportLog = PreferencesUtil.getReportLog(context);
            if (TextUtils.isEmpty(reportLog)) {
                mReportItemList =  new ArrayList<>();
            } else {
                mReportItemList = JSON.parseArray(reportLog,ReportPointItem.class);
            }
        }
        LogUtils.i("读取到老数据"+mReportItemList.size()+"条");
        removeSuccessItems(context,mReportItemList);
        LogUtils.i("剩余老数据"+mReportItemList.size()+"条");
        if (reportPointItem != null) {
            mReportItemList.add(reportPointItem);
            LogUtils.i("新增数据1条");
        }
        LogUtils.i("当前数据"+mReportItemList.size()+"条");
        String reportJsonStr = "";
        // Every call rewrites the stored copy with the full list, even when no upload follows, and
        // that string becomes the request body.
        reportJsonStr = JSON.toJSONString(mReportItemList);
        PreferencesUtil.setReportLog(context,reportJsonStr);
        // The pending-request check is made here rather than in sendToSever. While a request is
        // pending, items are only stored, and a flush in that time sends nothing.
        if (mReportItemList != null&&mReportItemList.size()!=0&&!mUploading){
            if(must){
                LogUtils.i("发送到服务器，因为用户退出");
                // The newest held fronttime is the success mark, so after success every held item
                // is pruned.
                sendToSever(context,reportJsonStr,maxFronttime(mReportItemList),BExit);
            }else{
                // With MAX_COUNT 100, holding a 101st item sends. Otherwise the time trigger fires
                // when the new item is more than MAX_INTERVAL seconds (60000 ms at start) after
                // the first held item. Both triggers use the new item's fronttime as the success
                // mark, so this branch needs a non-null item.
                if (mReportItemList.size() > MAX_COUNT) {
                    //超过最大数量
                    LogUtils.i("发送到服务器,超过最大数量"+MAX_COUNT);
                    sendToSever(context,reportJsonStr,Long.parseLong(reportPointItem.getFronttime()),BCount);
                } else if ((Long.parseLong(reportPointItem.getFronttime()) - Long.parseLong(mReportItemList.get(0).getFronttime())) > MAX_INTERVAL * 1000) {
                    //超过最大时间线
                    LogUtils.i("发送到服务器，超过最长时间线"+MAX_INTERVAL);
                    sendToSever(context,reportJsonStr,Long.parseLong(reportPointItem.getFronttime()),BTime);
                }
            }
        }

    }

    private static long maxFronttime(List<ReportPointItem> list) {
        long max = Long.parseLong(list.get(0).getFronttime());
        for (ReportPointItem item : list) {
            max = Math.max(max, Long.parseLong(item.getFronttime()));
        }
        return max;
    }

    public static void sendToSever(final Context context, final String reportJsonStr, final Long endLongTime,final int because){
        // Sets the flag without checking it; callers must check mUploading first, as sendToLocal
        // does.
        mUploading = true;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reportJsonStr);
        KWServiceGenerator.createService(KWTrackerService.class).kwPostTrackers(requestBody)
                .subscribe(new Consumer<TrackerRespModel>() {
                    @Override
                    public void accept(TrackerRespModel trackerRespModel) throws Exception {
                        LogUtils.i("埋点上报成功");
                        LogUtils.i(reportJsonStr);
                        // On the next call, removeSuccessItems drops every item with fronttime at
                        // or below this mark.
                        PreferencesUtil.setEndLongTime(context,endLongTime+"");
                        mUploading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("埋点上报失败1");
                        // Failure handling is queued on the worker, so the thresholds change on
                        // the thread that reads them. The flag stays set until that task runs.
                        exec.execute(new Runnable() {
                            @Override
                            public void run() {
                                onFail(because);
                                mUploading = false;
                            }
                        });
                    }
                });
    }

    private static void removeSuccessItems(Context context, List<ReportPointItem> reportItemList) {
        // Above 1000 items, the list is cleared and both thresholds reset to one step. Otherwise,
        // items at or below the success mark are removed, and i steps back after each removal so
        // no element is skipped.
        if (reportItemList.size()>COUNT_LIMIT){
            reportItemList.clear();//清空，重新记录
            MAX_INTERVAL = TIME_STEP;
            MAX_COUNT = COUNT_STEP;
            LogUtils.i("埋点超过最大限制1000条;MAX_INTERVAL=" + MAX_INTERVAL + "MAX_COUNT=" + MAX_COUNT);
        }else{
            String endLongTime = PreferencesUtil.getEndLongTime(context);
            if (!TextUtils.isEmpty(endLongTime)) {
                for (int i=0;i<reportItemList.size();i++) {
                    ReportPointItem reportItem1 = reportItemList.get(i);
                    if (Long.parseLong(reportItem1.getFronttime()) <= Long.parseLong(endLongTime)) {
                        reportItemList.remove(i);
                        i--;
                    }
                }
            }
        }

    }

    /**
     * BTime adds 60 seconds to MAX_INTERVAL, BCount adds 100 to MAX_COUNT, and BExit leaves both;
     * one failed time send raises the interval from 60 to 120 seconds.
     */
    private static void onFail(int because) {
        if(because == BTime){
            MAX_INTERVAL += TIME_STEP;
            LogUtils.i("埋点上报失败,变更时间线长度");
        }else if(because == BCount){
            LogUtils.i("埋点上报失败,变更埋点数量");
            MAX_COUNT+=COUNT_STEP;
        }else if(because == BExit){
            LogUtils.i("埋点上报失败,用户退出");
        }
        LogUtils.i("埋点上报失败,时间线长度："+MAX_INTERVAL+"日志长度："+MAX_COUNT);
    }

}
