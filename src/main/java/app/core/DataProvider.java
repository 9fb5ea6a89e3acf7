/*
 * Host-supplied Context, upgrade url, and current city name and code.
 */
package app.core;

import android.content.Context;

/**
 * <p>Description 宿主数据提供者</p>
 **/

public interface DataProvider {

    Context getContext();

    String getUpgradeUrl();

    String getCurrentCity();

    String getCurrentCityCode();
}
