package com.quarinex.statistics.util;

/**
 * The statistics services' log: the framework log under the package's own name.
 */
public class LogUtils extends com.quarinex.framework.log.LogUtils {
}
