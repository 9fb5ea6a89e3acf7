/*
 * Loads event-tracking configuration into EventRegistry.eventMap, first from a bundled asset and
 * then from an optional remote source. Building through Builder starts both steps: scanAssets
 * starts a background read of the asset or a cached copy, and about 100 ms later loadConfig either
 * downloads an Excel sheet or fetches JSON. JSON from any origin goes through parseJsonConfig,
 * which keeps entries whose all-digit version key is at most maxVersion and groups them by page
 * class name; Excel files go through ExcelReader. Remote results are remembered in default
 * SharedPreferences under "monitor_json" or "monitor_excel" and are read before the asset on later
 * loads. Each successful load replaces the whole registry map, so whichever finishes last wins.
 */
package monitor.config;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.statistics.core.EventRegistry;

import app.tracking.EventInfo;

import callback.EmptyDownloadListener;

import download2.ExcelDownloader;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ExcelReader;
import util.MonitorLogger;

public class MonitorLoader {
    private Application application;
    private Builder config;

    private MonitorLoader(Builder builder) {
        // The application comes from the global KWMonitorClient config, so that client must be set
        // up before build() is called; the builder supplies only source, format and version.
        this.application = KWMonitorClient.config.getApplication();
        this.config = builder;
        // 先扫描assets目录
        scanAssets();
        // new Handler() binds to the calling thread's Looper, so build() must run on a thread that
        // has one, such as the main thread. Nothing waits for the asset thread, so the asset and
        // remote loads may finish in either order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }, 100);
    }

    private void loadConfig() {
        // A null or empty source means asset-only configuration, and no remote request is made.
        if (config==null||TextUtils.isEmpty(config.source)) {
            return;
        }
        // When remoteFile is set, source is an Excel download address. Otherwise source is fetched
        // as JSON.
        if (config.remoteFile) {
            // 从远程下载 excel 埋点配置表
            downloadExcel(config.source, config.maxVersion);
        } else {
            // 从远程加载配置
            fetchJsonRemote(config.source, config.maxVersion);
        }
    }

    /**
     * Lists only the top level of assets and loads the first file named exactly "statics" (JSON)
     * or "statics.xls" (Excel) in listing order; if both exist, only the first one reached is
     * read. Returns quietly when config is null or listing fails.
     */
    public void scanAssets() {
        if (config == null) {
            return;
        }
        AssetManager assetManager = application.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (Exception e) {
            MonitorLogger.logDebug("access to asset directory failed!");
        }
        if (files == null) {
            return;
        }
        for (String path : files) {
            if ("statics".equals(path)) {
                // 读取json
                readAssetJson(assetManager, path, config.maxVersion);
                break;
            } else if ("statics.xls".equals(path)) {
                // 读取excle
                loadExcelFile(path, config.maxVersion);
                break;
            }
        }
    }

    /**
     * Runs on a new thread. JSON cached under "monitor_json" by an earlier remote fetch is parsed
     * in place of the asset, so once a fetch has succeeded the bundled file is not read. Any read
     * or parse failure is only logged.
     */
    private void readAssetJson(final AssetManager assetManager, final String path, final int maxVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = PreferenceManager.getDefaultSharedPreferences(application).getString("monitor_json", "");
                    if (TextUtils.isEmpty(json)) {
                        InputStream inputStream = assetManager.open(path);
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String line = null;
                        StringBuilder builder = new StringBuilder();
                        while ((line = bufferedReader.readLine()) != null) {
                            builder.append(line);
                        }
                        bufferedReader.close();
                        inputStreamReader.close();
                        json = builder.toString();
                    }
                    parseJsonConfig(json, maxVersion);
                } catch (Exception e) {
                    MonitorLogger.logDebug("parsing json failed!");
                }
            }
        }).start();
    }

    /**
     * Runs on a new thread. A sheet recorded under "monitor_excel" by an earlier download is read
     * in place of path while that file still exists; otherwise path is used as given. An empty
     * result leaves the current registry untouched.
     */
    private void loadExcelFile(final String path, final int maxVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String excelPath = PreferenceManager.getDefaultSharedPreferences(application).getString("monitor_excel", "");
                    if (TextUtils.isEmpty(excelPath) || !new File(excelPath).exists()) {
                        excelPath = path;
                    }
                    Map<String, List<EventInfo>> map = ExcelReader.readExcel(excelPath, maxVersion);
                    if (map == null || map.size() == 0) {
                        return;
                    }
                    EventRegistry.eventMap = map;
                } catch (Exception e) {
                    MonitorLogger.logDebug("parsing excel failed!");
                }
            }
        }).start();
    }

    /**
     * The download runs on its own thread. On success the local path is stored before
     * loadExcelFile runs, and because apply() updates the in-memory preferences at once,
     * loadExcelFile reads that new path back; an empty path falls back to whatever was stored
     * earlier.
     */
    private void downloadExcel(String url, final int maxVersion) {
        ExcelDownloader downloader = new ExcelDownloader(url, new EmptyDownloadListener() {
            @Override
            public void onSuccess(String path) {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("monitor_excel", path).apply();
                    }
                    loadExcelFile(path, maxVersion);
                } catch (Exception e) {
                    MonitorLogger.logDebug("parse excel error！");
                }
            }

        });
        new Thread(downloader).start();
    }

    /**
     * 拉取远程的页面元素配置
     *
     * @param maxVersion 最大版本
     */
    private void fetchJsonRemote(String source, final int maxVersion) {
        RemoteConfigService baseApi = NetClient.create(RemoteConfigService.class);
        // With subscribeOn(io) and no observeOn, the consumers run on an IO thread. The raw
        // response, including any "data" wrapper, is cached before parsing, so readAssetJson uses
        // it on later runs.
        baseApi.fetchStatics(source).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                saveJson(json);
            }

            public void saveJson(String json) throws Exception {
                if (json != null) {
                    PreferenceManager.getDefaultSharedPreferences(application).edit().putString("monitor_json", json).apply();
                }
                parseJsonConfig(json, maxVersion);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable e) throws Exception {
            }
        });
    }


    /**
     * 解析json配置
     *
     * @param maxVersion 最大版本
     */
    private void parseJsonConfig(String json, int maxVersion) throws JSONException {
        // Leaves the registry untouched for empty text, an empty map, or when no entry survives
        // filtering. Example with maxVersion 2: {"1":[A on Main],"2":[B on Main],"3":[C on
        // Detail],"v2":[D]} keeps keys "1" and "2" and yields Main with A and B; "3" is above the
        // limit and "v2" is not all digits.
        Map<String, List<EventInfo>> data = new HashMap<String, List<EventInfo>>();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // 若有 data 字段则取其内容
        try {
            // If the text is an object with a non-empty "data" field, that field's text is parsed
            // instead, so wrapped and bare version maps both work; any failure here is ignored and
            // the original text is used.
            JSONObject obj = JSONObject.parseObject(json);
            String dataJson = obj.getString("data");
            if (!TextUtils.isEmpty(dataJson)) {
                json = dataJson;
            }
        } catch (Exception e) {
        }
        // A malformed document throws out of this method to the caller's handler.
        Map<String, List<EventInfo>> map = JSONObject.parseObject(json, new TypeReference<Map<String, List<EventInfo>>>() {
        });
        if (map == null || map.size() == 0) {
            return;
        }
        for (Map.Entry<String, List<EventInfo>> entry : map.entrySet()) {
            String versionKey = entry.getKey();
            List<EventInfo> infos = entry.getValue();
            // Emptiness is checked before isDigitsOnly, so an empty key never reaches parseInt; an
            // all-digit key beyond int range makes parseInt throw and ends the whole parse.
            if (!TextUtils.isEmpty(versionKey) && infos != null && infos.size() != 0
                    && TextUtils.isDigitsOnly(versionKey) && Integer.parseInt(versionKey) <= maxVersion) { //version号是全数字,并且小于等于配置版本号
                for (EventInfo eventInfo : infos) {
                    // trimFields runs before the page class name is read, so grouping uses the
                    // value left after that call.
                    eventInfo.trimFields();
                    // Entries without a page class name cannot be grouped and are dropped.
                    if (TextUtils.isEmpty(eventInfo.getPageClassName())) {
                        continue;
                    }
                    // Entries from every accepted version that name the same page are appended to
                    // one list.
                    List<EventInfo> subList = data.get(eventInfo.getPageClassName());
                    if (subList == null) {
                        subList = new ArrayList<EventInfo>();
                        data.put(eventInfo.getPageClassName(), subList);
                    }
                    subList.add(eventInfo);
                }
            }
        }
        if (data.size() == 0) {
            return;
        }
        // The map is replaced as a whole, not merged with what an earlier load stored.
        EventRegistry.eventMap = data;
    }

    /**
     * maxVersion defaults to 0, which admits only keys that parse to 0, and source defaults to
     * null, which turns remote loading off. build() starts loading at once, so set both first.
     */
    public static class Builder {
        private boolean remoteFile;
        private int maxVersion;
        private String source;

        /**
         * remoteFile true makes source an Excel file address to download; false makes it a URL
         * fetched as JSON.
         */
        public Builder setSource(String source, boolean remoteFile) {
            this.remoteFile = remoteFile;
            this.source = source;
            return this;
        }

        public Builder setMaxVersion(int maxVersion) {
            this.maxVersion = maxVersion;
            return this;
        }

        public MonitorLoader build() {
            return new MonitorLoader(this);
        }
    }

}
