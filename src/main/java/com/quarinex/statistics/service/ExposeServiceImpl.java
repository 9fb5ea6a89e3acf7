/*
 * Collects exposure records, splits each one into one record per skuid found in its data, merges
 * repeated exposures and uploads the held batch as JSON. Both public entry points queue work on
 * one single-thread executor, so sendToLocal, the merge and prune steps and onFail all read and
 * change the static list and thresholds on that thread. The list is loaded from preferences once
 * and written back before each send. A successful upload stores a timestamp mark, and later calls
 * drop items at or below it. A failed upload raises the threshold that triggered it.
 */
package com.quarinex.statistics.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.statistic.ExposeModule;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.statistics.bean.TrackerRespModel;
import com.quarinex.statistics.util.PreferencesUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExposeServiceImpl {


    /**
     * Captures the value after "skuid": up to the next comma or closing brace, without a
     * surrounding quote. For {"skuid":"A1"} group 1 is A1, and for "skuid":42, it is 42.
     */
    private static final String REGEX = "\"skuid\":\"?(.*?)\"?[,}]";
    private static String TAG = "EXPOSE ";
    /**
     * One worker thread runs the queued tasks in order, which keeps the unsynchronized static list
     * and thresholds consistent between sendToLocal calls.
     */
    private static ExecutorService exec = Executors
            .newFixedThreadPool(1);
    /**
     * Stays null until the first sendToLocal loads it from preferences. After that it is the
     * working copy of all unsent items.
     */
    private static List<ExposeModule> mReportItemList;

    /**
     * Reason codes passed through sendToSever to onFail, telling which threshold, if any, to widen
     * after a failed upload.
     */
    private static final int BTime = 0;
    private static final int BCount = 1;
    private static final int BExit = 2;
    private static final String TRACK_BATCH = "http://track.collector-one.example/exposure";

    private static final int TIME_STEP = 30;//间隔30秒添加
    private static final int COUNT_STEP = 100;//100条数据添加
    private static final int COUNT_LIMIT = 1000;//1000条埋点清空历史

    /**
     * MAX_INTERVAL (seconds) and MAX_COUNT start at one step and grow by a step after each failed
     * time or count send. They reset to one step when the list passes COUNT_LIMIT. For example,
     * two failed count sends lift MAX_COUNT from 100 to 300.
     */
    private static int MAX_INTERVAL = TIME_STEP;// 30秒
    private static int MAX_COUNT = COUNT_STEP;//100条数据长度发一次
    public static Boolean DEBUG = false;
    /**
     * Set while a request is pending and cleared in either callback. It is volatile because the
     * success callback writes it without going through the executor.
     */
    private static volatile boolean mUploading = false;

    /**
     * 上报曝光数据
     */
    public static void sendExpose(final Context context, final ExposeModule exposeModuleComplete) {

        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // With DEBUG on, MAX_COUNT becomes 0, so any non-empty list exceeds it and the
                    // last split item of each call triggers an upload.
                    if(DEBUG){
                        MAX_COUNT = 0;
                    }
                    analysisExposeData(context ,exposeModuleComplete);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报全部历史曝光数据
     */
    public static void refreshTracker(final Context context) {
        try {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // A null item marks a flush: sendToLocal then uploads everything held,
                    // whatever the thresholds.
                    sendToLocal(context, null,true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存曝光数据到本地偏好设置
     *
     * @return 保存的json串，无数据时为空串
     */
    private static String saveExposeDataToLocal(Context context) {
        // Writes the list as JSON, or an empty string when nothing is held, so after this call the
        // stored copy matches the in-memory list. The same string is the upload body.
        String reportJsonStr = "";
        if (mReportItemList != null && mReportItemList.size() != 0) {
            reportJsonStr = JSON.toJSONString(mReportItemList);
            PreferencesUtil.setReportExposeLog(context, reportJsonStr);
        } else {
            PreferencesUtil.setReportExposeLog(context, reportJsonStr);
        }
        return reportJsonStr;
    }

    /**
     * 合并曝光数据
     */
    private static void combineExposeData(ExposeModule exposeModule){
        // Only records carrying an end time can close an earlier open record; any other record is
        // appended. A null record or an unloaded list is ignored.
        if(mReportItemList!=null&&exposeModule!=null){
            int allcount = mReportItemList.size();
            if(allcount>0&&!TextUtils.isEmpty(exposeModule.getEndtime())){ //合并数据
                // Scans at most the newest 29 items, newest first; with 40 items it checks indexes
                // 39 down to 11. The first item with equal data decides. If that item is still
                // open, it takes the end time and nothing is appended. If it is already closed,
                // the search stops and the new record is appended.
                for(int i=allcount-1;i>allcount-30&&i>=0;i--){ //逆序查找最近29条数据
                    ExposeModule em = mReportItemList.get(i);
                    if(em!=null&&TextUtils.equals(em.getData(),exposeModule.getData())){
                        if(TextUtils.isEmpty(em.getEndtime())){ //出现同一数据，合并为一条
                            em.setEndtime(exposeModule.getEndtime());//修改离开页面时间
                            LogUtils.i(TAG+"合并 数据1条");
                            return;
                        }else{
                            break;
                        }
                    }
                }
            }
            LogUtils.i(TAG+"新增数据1条");
            mReportItemList.add(exposeModule);
        }


    }


    /**
     * 获取本地缓存列表，读取后清空本地缓存
     */
    private static List<ExposeModule> localLogToObj(Context context) {
        // A null parse result or any parse error gives an empty list. The finally block clears the
        // stored copy in every case, so the in-memory list is the only copy until
        // saveExposeDataToLocal writes it back.
        try {
            String exposeLog = PreferencesUtil.getReportExposeLog(context);
            List<ExposeModule> reportPointItemList = JSON.parseArray(exposeLog, ExposeModule.class);
            if (reportPointItemList == null) {
                reportPointItemList = new ArrayList<>();
            }
            return reportPointItemList;
        } catch (Throwable e) {
            return new ArrayList<>();
        } finally {
            PreferencesUtil.setReportExposeLog(context, "");
        }

    }

    /**
     * 将本地保存和新增的数据进行合并，必要时上报服务器
     */
    private static void sendToLocal(Context context, final ExposeModule exposeModuleComplete, boolean canReportServer) {
        //如果exposeModuleComplete是NULL说明是刷新并发

        boolean must = false;
        // A null item comes only from refreshTracker and forces a full upload of whatever is held.
        if(exposeModuleComplete==null){
            must = true;;
        }

        //获得本地数据源
        if(mReportItemList== null){
            mReportItemList = localLogToObj(context);
        }

        //根据库回调成功的时间戳，刷新数据源
        removeSuccessItems(context, mReportItemList);
        //合并数据
        if(exposeModuleComplete!=null){
            combineExposeData(exposeModuleComplete);
        }
        LogUtils.i(TAG+"当前合并后数据" + mReportItemList.size() + "条");
        if (mReportItemList != null && mReportItemList.size() != 0) {
            if (must) {
                //退出页面上报，一次全量
                LogUtils.i(TAG+"发送到服务器，因为用户退出");
                // Saves before sending so the held items are back in preferences even if the
                // request fails. The saved string is also the request body.
                String reportJsonStr = saveExposeDataToLocal(context);
                // The newest held fronttime is the success mark, so after success every held item
                // is pruned.
                sendToSever(context, reportJsonStr, maxFronttime(mReportItemList), BExit);
            } else {
                if (exposeModuleComplete != null) {
                    // Only the last item split from one incoming record may trigger an upload.
                    // Earlier ones are only pruned and merged.
                    if(!canReportServer){ //停止上传服务器
                        LogUtils.i(TAG+"本地发送服务器忽略");
                    }else{//可上传服务器
                        // Count trigger: with MAX_COUNT 100, holding a 101st item sends. Otherwise
                        // the time trigger fires when the new fronttime is more than MAX_INTERVAL
                        // seconds after the first held item's; for example, 1000000 and 1031000
                        // differ by 31000 ms, above 30000. In both cases the new item's fronttime
                        // becomes the success mark. When neither trigger fires, nothing is written
                        // to preferences here.
                        if (mReportItemList.size() > MAX_COUNT) {
                            //超过最大数量
                            LogUtils.i(TAG+"发送到服务器,超过最大数量" +  MAX_COUNT);
                            String reportJsonStr = saveExposeDataToLocal(context);
                            sendToSever(context, reportJsonStr, Long.parseLong(exposeModuleComplete.getFronttime()), BCount);
                        } else if ((Long.parseLong(exposeModuleComplete.getFronttime()) - Long.parseLong(mReportItemList.get(0).getFronttime())) > MAX_INTERVAL * 1000) {
                            //超过最大时间线
                            LogUtils.i(TAG +"发送到服务器，超过最长时间线" +  MAX_INTERVAL);
                            String reportJsonStr = saveExposeDataToLocal(context);
                            sendToSever(context, reportJsonStr, Long.parseLong(exposeModuleComplete.getFronttime()), BTime);
                        }
                    }

                }
            }
        }else{
            // An empty list still overwrites the stored copy with an empty string.
            saveExposeDataToLocal(context);
        }
    }

    /**
     * Expects a non-empty list and returns the largest fronttime parsed as a long; fronttimes 5, 9
     * and 7 give 9.
     */
    private static long maxFronttime(List<ExposeModule> list) {
        long max = Long.parseLong(list.get(0).getFronttime());
        for (ExposeModule item : list) {
            max = Math.max(max, Long.parseLong(item.getFronttime()));
        }
        return max;
    }

    private static void sendToSever(final Context context, final String reportJsonStr, final Long endLongTime, final int because) {
        // An empty string, or a send still on its way, skips the request, so neither the success
        // mark nor the thresholds change.
        if(!TextUtils.isEmpty(reportJsonStr) && !mUploading){
            // Set before the request, so a send reaching this point while this one is pending is
            // skipped by the check above.
            mUploading = true;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reportJsonStr);
            KWServiceGenerator.createService(KWTrackerService.class)
                    .kwPostExposures(requestBody)
                    .subscribe(new Consumer<TrackerRespModel>() {
                        @Override
                        public void accept(TrackerRespModel trackerRespModel) throws Exception {
                            LogUtils.i(TAG + "曝光上报成功");
                            LogUtils.i(reportJsonStr);
                            // Stores the mark that removeSuccessItems compares against on the next
                            // call.
                            PreferencesUtil.setExposeEndLongTime(context, endLongTime + "");
                            mUploading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.i(TAG + "曝光上报失败3");
                            // Failure handling is queued onto the worker, so onFail changes the
                            // thresholds on the same thread that reads them in sendToLocal.
                            // mUploading stays set until that task runs.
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

    }

    private static void removeSuccessItems(Context context, List<ExposeModule> reportItemList) {
        // Above 1000 held items, the list is dropped entirely and both thresholds return to one
        // step. This bounds the list when no upload succeeds.
        if (reportItemList.size() > COUNT_LIMIT) {
            reportItemList.clear();//清空，重新记录
            MAX_INTERVAL = TIME_STEP;
            MAX_COUNT = COUNT_STEP;
            LogUtils.i(TAG+"曝光超过最大限制1000条;MAX_INTERVAL=" + MAX_INTERVAL + "MAX_COUNT=" + MAX_COUNT);
        } else {
            String endLongTime = PreferencesUtil.getExposeEndLongTime(context);
            if (!TextUtils.isEmpty(endLongTime)) {
                for (int i = 0; i < reportItemList.size(); i++) {
                    ExposeModule reportItem1 = reportItemList.get(i);
                    // Removes each item at or below the stored mark and steps i back, so the
                    // element shifted into slot i is still checked. With mark 9, fronttimes 5, 12
                    // and 9 leave only 12.
                    if (Long.parseLong(reportItem1.getFronttime()) <= Long.parseLong(endLongTime)) {
                        reportItemList.remove(i);
                        i--;
                    }
                }
            }
        }

    }

    /**
     * Widens only the threshold behind the failed send: BTime adds 30 seconds, BCount adds 100
     * items, and BExit changes neither.
     */
    private static void onFail(int because) {
        if (because == BTime) {
            MAX_INTERVAL += TIME_STEP;
            LogUtils.i(TAG+"曝光上报失败,变更时间线长度");
        } else if (because == BCount) {
            LogUtils.i(TAG+"曝光上报失败,变更曝光数量");
            MAX_COUNT+=COUNT_STEP;
        } else if (because == BExit) {
            LogUtils.i(TAG+"曝光上报失败,用户退出");
        }
        LogUtils.i(TAG+"曝光上报失败,时间线长度：" + MAX_INTERVAL + "日志长度：" + MAX_COUNT );
    }




    /**
     * 解析分拆曝光数据
     */
    private static void analysisExposeData(Context context, ExposeModule exposeModule) {
        // A null record, or one with empty data, produces no items and reaches no other step.
        if(exposeModule==null||TextUtils.isEmpty(exposeModule.getData())){
            return ;
        }
        //正则表达式
        Pattern p = Pattern.compile(REGEX);
        //要匹配的数据
        String data = exposeModule.getData();
        Matcher m = p.matcher(data);//解析数据中是否有skuid格式的字符串
        int arrayTotalCurrentIndex = 0;//当前总索引
        int arrayValidCurrentIndex = 0;//当前有效索引
        Integer startIndex = exposeModule.getStartIndex();
        // A missing or negative startIndex skips nothing. A missing or non-positive maxnum means
        // no cap. Row defaults to 1. A missing or non-positive column leaves the column to be
        // numbered by position.
        if(startIndex==null||startIndex<0){
            startIndex = 0;
        }
        Integer maxNum = exposeModule.getMaxnum();
        if(maxNum==null||maxNum<1){
            maxNum = Integer.MAX_VALUE;
        }
        Integer row = exposeModule.getRow();
        if(row==null||row<1){
            row=1;
        }
        Integer column = exposeModule.getColumn();
        if(column==null||column<1){
            column=null;
        }
        List<ExposeModule> validExposeModuleList = new ArrayList<>();
        // Each match is one skuid. The first startIndex matches are skipped, and then at most
        // maxNum are kept. Each kept match rewrites the record's data as skuid_row-column, clears
        // the layout fields and stores a clone. For skuids A, B and C with startIndex 1, row 2 and
        // no column, the clones hold B_2-1 and C_2-2.
        while(m.find()){ //循环data数据，
            if(startIndex>arrayTotalCurrentIndex){
                arrayTotalCurrentIndex++;
                continue;
            }else{
                if(arrayValidCurrentIndex+1 > maxNum){
                    break;
                }
                String keyData = m.group(1);
                exposeModule.setData(keyData+"_"+row+"-"+(column==null?(arrayValidCurrentIndex+1):column));
                exposeModule.setRow(null);
                exposeModule.setMaxnum(null);
                exposeModule.setStartIndex(null);
                exposeModule.setColumn(null);
                ExposeModule exposeModuleClone = exposeModule.clone();
                // A null clone is dropped but still counts toward maxNum and the position number.
                if(exposeModuleClone!=null){
                    validExposeModuleList.add(exposeModuleClone);
                }
                arrayValidCurrentIndex++;
                arrayTotalCurrentIndex++;
            }
        }

        //最后分批次提交，只有最后一条允许上报服务器
        if(validExposeModuleList!=null){
            int currentIndex = 0;
            for(ExposeModule validExpseModule:validExposeModuleList){
                // One incoming record therefore causes at most one upload, from its last split
                // item.
                if(currentIndex == validExposeModuleList.size()-1){
                    sendToLocal(context,validExpseModule,true);
                }else{
                    sendToLocal(context,validExpseModule,false);
                }
                currentIndex++;
            }
        }

    }




}
