package base;

import java.io.Serializable;

/**
 * Marker for data/config classes that are kept as they are (not renamed) and may travel in
 * bundles.
 */
public interface Model extends Serializable {
}
