/*
 * Implements IAopMonitor by forwarding events to the track client from Internal.getInstance(), and
 * does nothing while that client is null. Page enter and click each build a TrackModule from the
 * module, page id, event id and raw params string. They then track it as a PAGE or CLICK event.
 * Page exit ignores all its arguments and only calls trackPageExit.
 */
package com.quarinex.monitor.statistics.core;

import app.core.Internal;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.monitor.statistics.IAopMonitor;

public class DefaultAopMonitor implements IAopMonitor {

    @Override
    public void onPageEnterEvent(String module, String pageLevelId, String event, String params) {
        // Fetches the client again on each use, so a client set later is picked up without
        // rebuilding this monitor.
        if (Internal.getInstance().getTrackClient() != null) {
            TrackModule trackModule = new TrackModule.TrackModuleBuilder()
                    .setBusinessId(module)
                    .setPageId(pageLevelId)
                    .setPageEventId(event)
                    .setPageParams(params)
                    .build();
            // The page id is the page level id from EventDispatcher, not a class name.
            Internal.getInstance().getTrackClient().trackEvent(TrackModule.MaiDianType.PAGE, trackModule);
        }
    }

    @Override
    public void onPageExitEvent(String module, String pageLevelId, String event, String params) {
        // All four arguments go unused here; the exit is tracked without any page or event id.
        if (Internal.getInstance().getTrackClient() != null) {
            Internal.getInstance().getTrackClient().trackPageExit();
        }
    }

    @Override
    public void onClickEvent(String module, String pageLevelId, String event, String params) {
        if (Internal.getInstance().getTrackClient() != null) {
            TrackModule trackModule = new TrackModule.TrackModuleBuilder()
                    .setBusinessId(module)
                    .setPageId(pageLevelId)
                    .setClickEventId(event)
                    .setClickParams(params)
                    .build();
            // Uses the click id and click params setters, unlike page enter, and sends with the
            // CLICK type.
            Internal.getInstance().getTrackClient().trackEvent(TrackModule.MaiDianType.CLICK, trackModule);
        }
    }
}
