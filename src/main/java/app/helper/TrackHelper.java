/*
 * Thin wrappers over the track client held by the Internal singleton. Each method checks that
 * Internal and its track client exist, and otherwise drops the event without an error. The click
 * variants fix the app id to "016", either through trackEvent or through a TrackModule built per
 * call and sent as a CLICK.
 */
package app.helper;

import app.core.Internal;
import com.quarinex.component.function.statistic.TrackModule;

/**
 * 埋点辅助类
 */
public class TrackHelper {

    /**
     * 记录埋点事件
     * @param subModel 子模块
     */
    public static void trackEvent(String subModel) {
        // Same as trackEventWithValue with a null value.
        trackEventWithValue(subModel, null);
    }

    /**
     * 记录埋点事件（带值）
     * @param subModel 子模块
     * @param value 值
     */
    public static void trackEventWithValue(String subModel, String value) {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            Internal.getInstance().getTrackClient().trackValue(subModel, value);
        }
    }

    /**
     * 点击埋点
     * @param pageKey 页面key
     */
    public static void trackClick(String pageKey) {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            // The page key becomes the event key; the label "10000" and app id "016" are fixed,
            // and no value is sent.
            Internal.getInstance().getTrackClient().trackEvent(pageKey, "10000", null, "016");
        }
    }

    /**
     * 发送埋点数据
     */
    public static void flushTracks() {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            // Sends whatever the client has queued; as elsewhere, nothing happens if Internal or
            // the client is missing.
            Internal.getInstance().getTrackClient().flush();
        }
    }

    /**
     * 点击埋点（带标签）
     * @param pageKey 页面key
     * @param pageParams 页面参数
     */
    public static void trackClickWithLabel(String pageKey, String pageParams) {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            // A new TrackModule is built for each click; trackClickWithExtra below does the same
            // and also sets the page type.
            TrackModule module = new TrackModule.TrackModuleBuilder()
                    .setAppId("016")
                    .setPageKey(pageKey)
                    .setPageParams(pageParams)
                    .build();
            Internal.getInstance().getTrackClient().track(TrackModule.MaiDianType.CLICK, module);
        }
    }

    /**
     * 点击埋点（带额外参数）
     * @param pageKey 页面key
     * @param pageParams 页面参数
     * @param pageType 页面类型
     */
    public static void trackClickWithExtra(String pageKey, String pageParams, String pageType) {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            TrackModule module = new TrackModule.TrackModuleBuilder()
                    .setAppId("016")
                    .setPageKey(pageKey)
                    .setPageParams(pageParams)
                    .setPageType(pageType)
                    .build();
            Internal.getInstance().getTrackClient().track(TrackModule.MaiDianType.CLICK, module);
        }
    }

    /**
     * 通用事件埋点
     * @param key key值
     * @param label label值
     * @param value value值
     * @param appId appId
     */
    public static void trackEventWithParams(String key, String label, String value, String appId) {
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getTrackClient() != null) {
            // Unlike the click helpers, the caller chooses the app id here, so a null is passed to
            // the client unchanged.
            Internal.getInstance().getTrackClient().trackEvent(key, label, value, appId);
        }
    }
}
