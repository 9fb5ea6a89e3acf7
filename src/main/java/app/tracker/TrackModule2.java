package app.tracker;

import com.quarinex.component.function.statisticsnew.IKwTrackModule;

/**
 * View-tracking module slot of Internal (setModuleTracker/getModuleTracker), read by the page
 * roots' KwTrackViewDelegate; unset (null), the roots track nothing.
 */
public interface TrackModule2 extends IKwTrackModule {
}
