package em;

/**
 * Holds the A/B experiment list of the CCS config (saveValue) and answers, for a source url,
 * the url the current user is switched to: getValue for a router url, getStringValue for an H5
 * url, getDefaultValue for a page layout url. Without a matching experiment the source comes
 * back unchanged.
 */
public interface CacheManager {

    String getValue(String sourceUrl);

    String getStringValue(String sourceUrl);

    String getDefaultValue(String sourceUrl);

    void saveValue(String abJsonArray);
}
