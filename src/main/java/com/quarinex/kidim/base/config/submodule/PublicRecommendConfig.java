package com.quarinex.kidim.base.config.submodule;

/**
 * Recommended public accounts.
 */
public class PublicRecommendConfig {
}
