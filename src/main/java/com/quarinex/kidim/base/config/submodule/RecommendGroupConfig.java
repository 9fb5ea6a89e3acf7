package com.quarinex.kidim.base.config.submodule;

/**
 * Recommended groups.
 */
public class RecommendGroupConfig {
}
