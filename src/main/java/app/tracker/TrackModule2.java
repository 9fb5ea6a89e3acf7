package app.tracker;

/**
 * View-tracking module slot of Internal (setModuleTracker/getModuleTracker). Tracking goes through
 * TrackClient in this app and no code reads the slot, so it declares no members.
 */
public interface TrackModule2 {
}
