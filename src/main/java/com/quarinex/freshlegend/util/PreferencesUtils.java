package com.quarinex.freshlegend.util;

/**
 * Older name of {@link SpUtil}, used by the first-generation screens. Same file and keys, so both
 * generations see the same stored store, city and version info.
 */
public class PreferencesUtils extends SpUtil {
}
