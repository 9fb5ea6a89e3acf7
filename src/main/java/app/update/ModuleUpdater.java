package app.update;

/**
 * Module update slot of Internal (setModuleUpdater/getModuleUpdater). App updates run through
 * UpdateChecker and no code reads the slot, so it declares no members.
 */
public interface ModuleUpdater {
}
