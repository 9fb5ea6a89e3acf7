package config;

/**
 * Where the cashier reads its partner configuration (CMS json) and which platform it serves.
 */
public interface CmsConfig {

    /** The partner config json url; "992"/"998" templates are used when this is empty. */
    String getCmsUrl();

    /** The platform id sent with every cashier request. */
    int getPlatformId();
}
