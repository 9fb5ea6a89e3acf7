/*
 * Loads the shared configuration once into a cached ConfigHolder and keeps it in step with a
 * remote copy. getConfig first tries a JSON file in app storage, falls back to a bundled asset,
 * and then starts a single fetch from the update URL saved in preferences. A successful fetch
 * writes the response to the storage file on a new thread, drops the cache if the fetched JSON
 * differs from what is loaded, and notifies listeners, so the next getConfig reads the new file.
 * The cache and the one-shot fetch flag are volatile fields shared across threads.
 */
package app.config3;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.file.FileDirUtil;
import com.quarinex.component.file.FileWriteUtil;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.kidim.util.FileUtil;
import com.quarinex.kidim.util.ImPrefs;

import logging.LogUtil;

import imlog.ImLogger;

import configsync.ConfigChangeNotifier;

import chat.api.ConfigApi;

import java.io.File;

/**
 * 统一配置文件管理
 */
public class ConfigManager implements ConfigProvider {

    /**
     * Typed as the interface, so callers see only refresh and getConfig; volatile makes the
     * double-checked creation below publish a fully built object.
     */
    private static volatile ConfigProvider instance;

    private final String fileName = "kwimconfig";
    private final String logTag = "iccccccccc";

    /**
     * Null means not loaded yet or dropped by refresh; because the field is volatile, reads
     * outside the lock see the latest write.
     */
    private volatile ConfigHolder cachedConfig;

    /**
     * Set before the request is sent and never cleared, so at most one remote fetch runs for this
     * instance, even after refresh.
     */
    private volatile boolean updated = false;

    public ConfigManager() {

    }

    public static ConfigProvider getInstance() {

        // 两次check，避免性能损耗
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void refresh() {
        // Only drops the cache; the next getConfig reloads from disk but does not fetch again,
        // because updated stays true.
        cachedConfig = null;
    }

    @Override
    public ConfigHolder getConfig(Context context) {

        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two threads from both loading.
        if (cachedConfig == null) {
            synchronized (this) {
                if (cachedConfig == null) {
                    try {
                        cachedConfig = readLocalConfig(context);
                        // sp内无config需要读取到本地assects fileName文件
                        if (cachedConfig == null) {
                            LogUtil.info(logTag + "读取APP File为空，继续读取ASSETS");
                            // The asset is read when the saved update URL or the storage file is
                            // missing, or when the file is empty or fails to parse.
                            String jsonStr = FileUtil.readAssetText(context, fileName);
                            cachedConfig = JSON.parseObject(jsonStr, ConfigHolder.class);
                            // Saving the asset's update URL lets later loads accept the storage
                            // file, which readLocalConfig reads only when that URL is set.
                            if (cachedConfig != null) {
                                //存储一下sp url
                                ImPrefs.setUpdateConfigUrl(context, cachedConfig.getData()
                                        .getLaunchConfig().getUpdateConfigUrl());
                                LogUtil.info(logTag + "读取ASSETS 不为空,配置文件更新地址是=" + ImPrefs.getUpdateConfigUrl(context));
                            }
                        } else {
                            LogUtil.info(logTag + "读取APP File 不为空");
                        }

                        // Throwing here lands in the catch below, which only logs, so getConfig
                        // returns null and the next call tries the whole load again.
                        if (cachedConfig == null) {
                            throw new RuntimeException("read " + fileName + " error");
                        }

                        // Runs while the lock is still held; after the first call it returns at
                        // once.
                        fetchRemoteConfig(context);

                        ImLogger.logMessage("kwObtainConfig load success:"+
                                cachedConfig.getData().getLaunchConfig().getkTalkDomainName(),null);
                    } catch (Throwable throwable) {
                        ImLogger.logMessage("kwObtainConfig error",throwable);
                    }
                }
            }
        }
        return cachedConfig;
    }

    /**
     * Returns parsed file content only when a non-empty update URL is saved and the file exists
     * and holds text; in every other case, including a parse error, it returns null so the caller
     * moves on to the asset.
     */
    private ConfigHolder readLocalConfig(Context context) {
        try {

            boolean spFlag = false;

            String updateConfigUrl = ImPrefs.getUpdateConfigUrl(context);

            if (!TextUtils.isEmpty(updateConfigUrl)) {
                spFlag = true;
            }

            String configPath = getConfigPath(context);
            File file = new File(configPath);
            boolean fileFlag = file.exists();

            if (fileFlag) {
                LogUtil.info(logTag + "本地文件存在");
            } else {
                LogUtil.info(logTag + "本地文件不存在");
            }

            if (spFlag) {
                LogUtil.info(logTag + "本地sp更新地址存在");
            } else {
                LogUtil.info(logTag + "本地sp更新地址不存在");
            }

            if (spFlag == true && fileFlag == true) {
                String configInfo = FileUtil.readFileText(file.getAbsolutePath());
                if (!TextUtils.isEmpty(configInfo)) {
                    return JSON.parseObject(configInfo, ConfigHolder.class);
                }
            }
        } catch (Throwable throwable) {
            LogUtil.error("readFileDirConfigInfo error", throwable);
        }
        return null;
    }

    private void fetchRemoteConfig(Context context) {

        if (updated) {
            LogUtil.debug(logTag + "更新过，不再重复更新配置");
            return;
        }
        LogUtil.debug(logTag + "没更新过配置");
        updated = true;

        // Uses the URL saved in preferences, which may be the one just stored from the asset.
        new ConfigApi().fetchConfig(ImPrefs.getUpdateConfigUrl(context), new RequestCallback<ConfigHolder>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ConfigHolder config) {
                // The file write and the comparison run on a new thread, off whatever thread
                // delivers the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(logTag + "更新File成功");
                        String configInfo = JSON.toJSONString(config);
                        FileWriteUtil.write(configInfo, getConfigPath(context), false);
                        // The file is written first, so if resetIfChanged drops the cache the
                        // reload reads the fresh content; listeners are notified last.
                        resetIfChanged(context, configInfo);
                        ConfigChangeNotifier.notifyConfigChanged(context);
                    }
                }).start();
            }

            @Override
            public void onFail(KidException e) {
                // A failed fetch is only logged; since updated stays true, this instance does not
                // try again.
                LogUtil.debug(logTag + "更新File失败" + e);
            }
        });
    }

    /**
     * Creates the storage directory when it is missing and builds the file path under it; reading
     * and writing use this same path.
     */
    private String getConfigPath(Context context) {
        File cardDir = FileDirUtil.getStorageDir(context, AppConfigs.getKwimName(), null);
        if (!cardDir.exists()) {
            cardDir.mkdirs();
        }
        final String configFileName = AppConfigs.getConfigFileName();
        File file = new File(cardDir, configFileName);
        final String configPath = file.getAbsolutePath();
        LogUtil.debug(logTag + "configPath=" + configPath);
        return configPath;
    }

    /**
     * Serializes the current cached config with the same mapper and compares the two strings; any
     * text difference clears the cache, while equal text keeps it. Errors, including a failed
     * reload, are logged and leave the cache as it is.
     */
    private void resetIfChanged(Context context, String configInfo) {
        try {
            String newconfigInfo = JSON.toJSONString(ConfigManager.getInstance().getConfig(context));
            if (!TextUtils.equals(newconfigInfo, configInfo)) {
                LogUtil.info(logTag + "更新File成功后发现差异，触发重置");
                ConfigManager.getInstance().refresh();
            } else {
                LogUtil.info(logTag + "更新File成功后没有发现差异，不触发重置");
            }
        } catch (Throwable throwable) {
            LogUtil.error(logTag + "更新File成功后重置Load Config异常", throwable);
        }
    }

}
