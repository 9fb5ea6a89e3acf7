package app.share;

/**
 * Second share slot of Internal (setModuleShare/getModuleShare). The share panel is the
 * ShareModule slot; no code reads this one, so it declares no members.
 */
public interface ShareManager {
}
