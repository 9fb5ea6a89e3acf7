/*
 * page() and click() run under the instance lock, build one record map each through record(), and
 * append it to held. page() also remembers its ids, so a later click with blank fields inherits
 * them until trackPagePause. When the size or age trigger fires, record() calls flush(), which
 * only queues upload() on the single executor. upload() copies held under the lock, posts the copy
 * outside it and, on success, removes those records, so recording never waits on the network.
 * report() skips held and queues its own post on the same executor, so exposures and batch uploads
 * never run at the same time.
 */
package track;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.function.statistic.TrackModel;

import app.core.Internal;
import common.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's tracking client. Page views and clicks become records (platform, app id, device and
 * user ids, page/view/click ids) that are held and POSTed as one JSON array to the new-flow url
 * once BATCH_SIZE records are held, the oldest is BATCH_AGE_MS old, or flush() is called. A failed
 * upload keeps the records for the next one (at most MAX_HELD). Exposures go to the expose url at
 * once. All network work runs on one background thread.
 */
public class TrackClient extends com.quarinex.component.function.statistic.TrackClient {

    private static final String TAG = "TrackClient";
    private static final int BATCH_SIZE = 20;
    /**
     * Sixty seconds. The age is checked only when a record is added; there is no timer, so a lone
     * record waits for another record or a flush() call.
     */
    private static final long BATCH_AGE_MS = 60 * 1000;
    /**
     * Once the cap is passed, the oldest record is dropped: the 1001st record removes the entry at
     * index 0.
     */
    private static final int MAX_HELD = 1000;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final String platformNum;
    private final String trackAppId;
    private final String deviceId;
    private final String newFlowUrl;
    private final String exposeUrl;
    private final boolean debug;
    private final String siteId;
    private final String pageId;

    /**
     * A single thread, so queued uploads and exposure posts run one after another in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Map<String, String>> held = new ArrayList<>();
    /**
     * Set when held goes from empty to non-empty, and reset to now after each successful upload,
     * even if records added during the post remain.
     */
    private long oldestTime;

    // the page last viewed, until trackPagePause
    private String curBusinessType;
    private String curPageId;
    private String curViewId;
    private String curViewParam;
    private boolean pageShown;

    private TrackClient(Builder builder) {
        // The application context is kept so the client, which lives as long as the process, holds
        // no Activity.
        context = builder.context.getApplicationContext();
        platformNum = builder.platformNum;
        trackAppId = builder.trackAppId;
        deviceId = builder.deviceId;
        newFlowUrl = builder.newFlowUrl;
        exposeUrl = builder.exposeUrl;
        debug = builder.debug;
        siteId = builder.siteId;
        pageId = builder.pageId;
    }

    @Override
    protected synchronized void page(String businessType, String pageId, String viewId, String viewParam, String appId) {
        curBusinessType = businessType;
        // A blank page id falls back to the Builder's pageId, and that fallback is what later
        // clicks inherit.
        curPageId = TextUtils.isEmpty(pageId) ? this.pageId : pageId;
        curViewId = viewId;
        curViewParam = viewParam;
        pageShown = true;
        record("10000", businessType, curPageId, viewId, viewParam, null, null, appId);
    }

    @Override
    protected synchronized void click(String businessType, String pageId, String viewId, String viewParam,
                                      String clickId, String clickParam, String appId) {
        // Blank fields are filled only while a page is shown. For example,
        // page("b","p1","v","x",...) followed by click(null,null,null,null,"c",...) records
        // biztype "b", pagelevelid "p1", viewid "v" and viewparam "x".
        if (pageShown) {
            businessType = TextUtils.isEmpty(businessType) ? curBusinessType : businessType;
            pageId = TextUtils.isEmpty(pageId) ? curPageId : pageId;
            viewId = TextUtils.isEmpty(viewId) ? curViewId : viewId;
            viewParam = TextUtils.isEmpty(viewParam) ? curViewParam : viewParam;
        }
        // The default page id applies even after trackPagePause, when the other blank fields stay
        // empty.
        record("20000", businessType, TextUtils.isEmpty(pageId) ? this.pageId : pageId, viewId, viewParam,
                clickId, clickParam, appId);
    }

    @Override
    public synchronized void trackPagePause() {
        pageShown = false;
    }

    @Override
    public ReportPoint getReportPoint(String key) {
        // no page table is configured for this app: pages report themselves
        return null;
    }

    @Override
    public void report(final TrackModel model) {
        // Without an expose url, exposures are dropped rather than held.
        if (model == null || TextUtils.isEmpty(exposeUrl)) {
            return;
        }
        // Serialised on the caller's thread, so the model is sent as it was at call time, not as
        // it is when the executor runs.
        final String json = JSON.toJSONString(model);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(exposeUrl, json);
            }
        });
    }

    @Override
    public void flush() {
        // Only queues the work and takes no lock, so record() can call it while holding the
        // monitor; upload() then waits for that monitor on the executor thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void record(String logType, String businessType, String pageId, String viewId, String viewParam,
                        String clickId, String clickParam, String appId) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("fronttime", String.valueOf(System.currentTimeMillis()));
        r.put("logtype", logType);
        r.put("siteid", siteId);
        r.put("platformid", platformNum);
        // A per-call appId overrides the configured trackAppId.
        r.put("appid", TextUtils.isEmpty(appId) ? trackAppId : appId);
        r.put("guid", deviceId);
        r.put("userid", currentUid());
        r.put("biztype", nullToEmpty(businessType));
        r.put("pagelevelid", nullToEmpty(pageId));
        r.put("viewid", nullToEmpty(viewId));
        r.put("viewparam", nullToEmpty(viewParam));
        r.put("clickid", nullToEmpty(clickId));
        r.put("clickparam", nullToEmpty(clickParam));
        r.put("os", "android " + Build.VERSION.RELEASE);
        r.put("devicetype", Build.MODEL);
        r.put("appversion", String.valueOf(AppInfo.getVersionCode(context)));
        if (debug) {
            Log.d(TAG, JSON.toJSONString(r));
        }
        // Starts the age clock only for the first record put into an empty list.
        if (held.isEmpty()) {
            oldestTime = System.currentTimeMillis();
        }
        held.add(r);
        if (held.size() > MAX_HELD) {
            held.remove(0);
        }
        // While 20 or more records are held, for example after failed uploads, every new record
        // queues another upload attempt until one succeeds.
        if (held.size() >= BATCH_SIZE || System.currentTimeMillis() - oldestTime > BATCH_AGE_MS) {
            flush();
        }
    }

    private void upload() {
        List<Map<String, String>> batch;
        synchronized (this) {
            // With no new-flow url, records keep accumulating up to MAX_HELD and are never sent.
            if (held.isEmpty() || TextUtils.isEmpty(newFlowUrl)) {
                return;
            }
            // A copy, so the post runs without the lock and page() and click() can keep adding
            // records meanwhile.
            batch = new ArrayList<>(held);
        }
        if (post(newFlowUrl, JSON.toJSONString(batch))) {
            synchronized (this) {
                // Removes only the records that were sent; records added during the post stay for
                // the next upload.
                held.removeAll(batch);
                oldestTime = System.currentTimeMillis();
            }
        }
    }

    private boolean post(String url, String json) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
        // try-with-resources closes the response. Any exception, such as a network failure, counts
        // as a failed post, so the caller keeps its records.
        try (Response response = NetClient.getOkHttpClient().newCall(request).execute()) {
            // Only a 2xx status counts as delivered.
            return response.isSuccessful();
        } catch (Exception e) {
            if (debug) {
                Log.w(TAG, "upload failed: " + url, e);
            }
            return false;
        }
    }

    private static String currentUid() {
        // Any failure looking up the signed-in account, including having no account, sends an
        // empty user id.
        try {
            return nullToEmpty(Internal.getInstance().getAuthAccount().getUid());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static class Builder {
        private final Context context;
        private String platformNum;
        private String trackAppId;
        private String deviceId;
        private String newFlowUrl;
        private String exposeUrl;
        private boolean debug;
        private String siteId;
        private String pageId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlatformNum(String platformNum) {
            this.platformNum = platformNum;
            return this;
        }

        public Builder setTrackAppId(String trackAppId) {
            this.trackAppId = trackAppId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setNewFlowUrl(String newFlowUrl) {
            this.newFlowUrl = newFlowUrl;
            return this;
        }

        public Builder setExposeUrl(String exposeUrl) {
            this.exposeUrl = exposeUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Sent with every record.
         */
        public Builder setSiteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        /**
         * The page id of records that name no page.
         */
        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public TrackClient build() {
            return new TrackClient(this);
        }
    }
}
