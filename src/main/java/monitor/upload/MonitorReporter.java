/*
 * Counts connection errors from three socket exception types into a list that is saved as JSON
 * through ImPrefs. That JSON is uploaded to a monitoring URL at most once per configured interval.
 * reportError and flushCache only queue work onto a one-thread executor. reportError refreshes the
 * limits from AppConfigs, merges the new record into the cache, and uploads only once the interval
 * since the last send has passed; flushCache uploads at once. An upload sends the saved JSON, not
 * the in-memory list, and a successful upload empties both.
 */
package monitor.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.kidim.base.bridge.open.OpenApiUrls;
import com.quarinex.kidim.base.config.submodule.ImMonitorConfig;
import com.quarinex.kidim.monitor.bean.MonitorModel;
import com.quarinex.kidim.monitor.bean.MonitorRespModel;
import com.quarinex.kidim.util.ImPrefs;
import com.quarinex.kidsocket.exception.KWChannelReadTimeOutException;
import com.quarinex.kidsocket.exception.KWInactiveException;
import com.quarinex.kidsocket.exception.KWReconnectionException;

import logging.LogUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imcore.ChatManager;

import app.config3.AppConfigs;

import imlog.ImLogger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MonitorReporter {

    /**
     * With a single thread, queued reports and flushes run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);  // 单线程
    /**
     * Null until the first addToCache loads it from prefs, or creates an empty list.
     */
    private static List<MonitorModel> cache = null;           // 本地缓存
    /**
     * Starts at class-load time, so reportError cannot upload until a full interval after the
     * class is first used.
     */
    private static long lastSendTime = System.currentTimeMillis();      // 上次发送时间, 配置合理的周期
    private static int maxCount = 10;               // 一条消息最大计数

    /**
     * In seconds; the default 300 becomes 300000 ms in the comparison below.
     */
    private static int minIntervalSec = 5 * 60;     // 上报时间间隔
    private static String tag = ImLogger.logPrefix;


    public static void reportError(Throwable throwable, String msgPrefix) {
        try {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        ImMonitorConfig im = AppConfigs.getImMonitorConfig();
                        if (im != null) {
                            // Config values replace the defaults on every report; when the config
                            // is null, the previous values stay.
                            maxCount = im.getMaxcount();
                            minIntervalSec = im.getMintime();
                        }
                        // 构建数据模型并缓存
                        addToCache(buildMonitorModel(throwable, msgPrefix));
                        // 超过时间间隔,发送
                        if (System.currentTimeMillis() - lastSendTime < minIntervalSec * 1000) {
                            LogUtil.log(tag + " 没有超过间隔时间,暂时不发送");
                            return;
                        }

                        Context context = ChatManager.getInstance().getContext();
                        postCache(context);
                    } catch (Throwable throwabl) {
                        LogUtil.error(tag, throwabl);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures to queue the task, such as the executor rejecting it.
            LogUtil.error(tag, e);
        }
    }

    /**
     * Uploads whatever is saved, whatever the interval, using the caller's context instead of
     * ChatManager's.
     */
    public static void flushCache(final Context context) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        postCache(context);
                    } catch (Throwable throwable) {
                        LogUtil.error(tag, throwable);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.error(tag, e);
        }
    }

    /**
     * Sends the JSON saved in prefs as-is. When it is null or empty, nothing is sent and
     * lastSendTime is left unchanged.
     */
    private static void postCache(final Context context) {

        String pv = ImPrefs.getMonitorLog(context);
        if (TextUtils.isEmpty(pv)) {
            return;
        }
        // Set before the request, so after a failed upload reportError still waits a full interval
        // before trying again. The saved data stays for that retry.
        lastSendTime = System.currentTimeMillis();  // 先置上次上报时间

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), pv);
        NetClient.create(MonitorApi.class).uploadMonitor(OpenApiUrls.MONITOR_URL, body).subscribe(new Consumer<MonitorRespModel>() {
            @Override
            public void accept(MonitorRespModel model) throws Exception {
                onResponse(model);
            }

            public void onResponse(MonitorRespModel model) throws Exception {
                // cache 可能尚未加载
                if (cache != null) {
                    cache.clear();
                }
                ImPrefs.saveMonitorLog(context, "");
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }

            // Failures are only logged, and the saved JSON is kept for the next attempt.
            public void onError(Throwable e) throws Exception {
                LogUtil.error(tag, e);
            }
        });
    }

    /**
     * Level is set by exception type: reconnection gives 0, inactive gives 2 in background and 1
     * in foreground, and read timeout gives 188. total comes from the exception's getCount(). Any
     * other type, or null, returns null, which addToCache ignores.
     */
    private static MonitorModel buildMonitorModel(Throwable throwable, String msgPrefix) {

        if (throwable == null) {
            return null;
        }

        // String concatenation turns a null message into "null" followed by the prefix.
        String msg = throwable.getMessage() + msgPrefix;
        MonitorModel model = new MonitorModel();
        if (throwable instanceof KWReconnectionException) {
            KWReconnectionException reconnectionException = (KWReconnectionException) throwable;
            model.setLevel(0);
            model.setMsg(msg);
            model.setTotal(reconnectionException.getCount());
            return model;
        }

        if (throwable instanceof KWInactiveException) {
            KWInactiveException inactiveException = (KWInactiveException) throwable;
            if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
                model.setLevel(2);
                model.setMsg(msg);
                model.setTotal(inactiveException.getCount());
            } else {
                model.setLevel(1);
                model.setMsg(msg);
                model.setTotal(inactiveException.getCount());
            }
            return model;
        }

        if (throwable instanceof KWChannelReadTimeOutException) {
            KWChannelReadTimeOutException readTimeOutException = (KWChannelReadTimeOutException) throwable;
            model.setLevel(188);
            model.setMsg(msg);
            model.setTotal(readTimeOutException.getCount());
            return model;
        }
        return null;
    }

    /**
     * Merges into the first cached record with the same level and nettype whose total is still
     * below maxCount, otherwise appends. Every change is saved to prefs at once.
     */
    private static void addToCache(MonitorModel model) {
        if (model == null) {
            return;
        }

        // Loaded from prefs once per process; later calls reuse the in-memory list.
        if (cache == null) {
            cache = loadCache();
        }

        if (cache == null) {
            cache = new ArrayList<MonitorModel>();
        }
        // 先验证cache中是否有相同的
        for (MonitorModel iModel : cache) {
            if (iModel == null) {
                continue;
            }
            // cache 中 total 未达上限且 level+nettype 相同的进行 total 累加
            if (iModel.getTotal() < maxCount && iModel.getLevel() == model.getLevel() && TextUtils.equals(model.getNettype(),iModel.getNettype())) {
                model.setTotal(iModel.getTotal() + model.getTotal());
                // Removing during the for-each is followed straight away by return, so iteration
                // never continues over the changed list. The merged record moves to the end.
                cache.remove(iModel);
                cache.add(model);
                saveCache();
                return;
            }
        }
        // 假如cache中没有，直接添加
        cache.add(model);
        saveCache();
    }

    /**
     * Returns null when nothing is saved or the JSON fails to parse; addToCache then starts a new
     * empty list.
     */
    private static List<MonitorModel> loadCache() {
        try {
            Context context = ChatManager.getInstance().getContext();
            String mmlog = ImPrefs.getMonitorLog(context);
            if (!TextUtils.isEmpty(mmlog)) {
                return JSON.parseArray(mmlog, MonitorModel.class);
            }
        } catch (Throwable e) {
            LogUtil.error(tag, e);
        }
        return null;
    }

    /**
     * Writes the whole list as one JSON string and always returns null.
     */
    private static List<MonitorModel> saveCache() {
        try {
            if (cache != null) {
                String mmlog = JSON.toJSONString(cache);
                Context context = ChatManager.getInstance().getContext();
                ImPrefs.saveMonitorLog(context, mmlog);
            }
        } catch (Throwable e) {
            LogUtil.error(tag, e);
        }
        return null;
    }

}
