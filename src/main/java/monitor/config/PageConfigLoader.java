/*
 * Loads event-tracking configuration into EventRegistry.eventMap from a bundled asset and, when a
 * source is set, from a remote address. The constructor, reached through Builder.build(), calls
 * scanAssets and then loadConfig straight away; the asset read and the remote fetch or download
 * each run on other threads, so they may finish in either order and the last successful one
 * replaces the registry. JSON from the asset, the "monitor_json" cache or the network is filtered
 * by all-digit version key up to maxVersion and grouped by page class name in parseJsonConfig;
 * Excel files are parsed by ExcelReader. Downloaded results are kept in default SharedPreferences
 * and read before the asset on later loads.
 */
package monitor.config;

import android.app.Application;
import android.content.res.AssetManager;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ExcelReader;
import util.MonitorLogger;

public class PageConfigLoader {
    private Application application;
    private Builder config;

    private PageConfigLoader(Builder builder) {
        // The application is taken from the global KWMonitorClient config, which must therefore be
        // set up before build() is called.
        this.application = KWMonitorClient.config.getApplication();
        this.config = builder;
        // 先扫描assets目录
        scanAssets();
        // 加载配置
        loadConfig();
    }

    private void loadConfig() {
        // Without a source only the asset is loaded.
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
     * Reads only the top level of assets and loads the first of "statics" (JSON) or "statics.xls"
     * (Excel) in listing order; a null config or failed listing ends the scan quietly.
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
     * Runs on a new thread. Cached JSON from a successful remote fetch is parsed in place of the
     * asset; failures are only logged.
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
     * Runs on a new thread. A non-empty path stored under "monitor_excel" is always used in place
     * of path; an empty result leaves the registry unchanged.
     */
    private void loadExcelFile(final String path, final int maxVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String excelPath = PreferenceManager.getDefaultSharedPreferences(application).getString("monitor_excel", "");
                    if (TextUtils.isEmpty(excelPath)) {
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
     * The download runs on its own thread. Its path is stored before loadExcelFile, which reads it
     * back from preferences because apply() updates them in memory at once.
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
        RemoteConfigApi baseApi = NetClient.create(RemoteConfigApi.class);
        // The consumers run on an IO thread, as nothing moves them elsewhere. The raw response is
        // cached under "monitor_json" before parsing, so asset loads on later runs use it.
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
        // Leaves the registry untouched for empty text, an empty map or no surviving entry.
        // Example with maxVersion 3: {"2":[A on Main],"4":[B on Main],"x":[C]} yields Main holding
        // only A, since 4 is above the limit and "x" is not all digits.
        Map<String, List<EventInfo>> data = new HashMap<String, List<EventInfo>>();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The text is read directly as a map of version keys to entry lists; malformed text throws
        // out of this method.
        Map<String, List<EventInfo>> map = JSONObject.parseObject(json, new TypeReference<Map<String, List<EventInfo>>>() {
        });
        if (map == null || map.size() == 0) {
            return;
        }
        for (Map.Entry<String, List<EventInfo>> entry : map.entrySet()) {
            String versionKey = entry.getKey();
            List<EventInfo> infos = entry.getValue();
            // Emptiness is checked before isDigitsOnly and parseInt; an all-digit key beyond int
            // range makes parseInt throw and ends the parse.
            if (!TextUtils.isEmpty(versionKey) && infos != null && infos.size() != 0
                    && TextUtils.isDigitsOnly(versionKey) && Integer.parseInt(versionKey) <= maxVersion) { //version号是全数字,并且小于等于配置版本号
                for (EventInfo eventInfo : infos) {
                    // Entries without a page class name cannot be grouped and are skipped.
                    if (TextUtils.isEmpty(eventInfo.getPageClassName())) {
                        continue;
                    }
                    // Entries from all accepted versions that name the same page share one list.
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
        // Replaces the registry map as a whole instead of merging into it.
        EventRegistry.eventMap = data;
    }

    /**
     * Defaults are a null source, which disables remote loading, and maxVersion 0, which admits
     * only keys that parse to 0.
     */
    public static class Builder {
        private boolean remoteFile;
        private int maxVersion;
        private String source;

        /**
         * remoteFile true treats source as an Excel file to download; false fetches it as JSON.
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

        public PageConfigLoader build() {
            return new PageConfigLoader(this);
        }
    }

}
