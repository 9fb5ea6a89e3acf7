package em;

import com.quarinex.component.function.kibana.KibanaReporter;

/**
 * The remote (CCS) config: the A/B lookups of CacheManager, a refresh from the server and the
 * reporter configured from it.
 */
public interface ConfigManager extends CacheManager {

    void refresh();

    KibanaReporter getReporter();
}
