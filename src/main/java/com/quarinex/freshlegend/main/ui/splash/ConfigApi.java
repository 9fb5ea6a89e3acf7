/*
 * Thin client whose three methods each issue a GET through the inherited get() to a fixed ApiUrls
 * constant, handing the result to the given callback. SplashActivity calls all three.
 */
package com.quarinex.freshlegend.main.ui.splash;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

public class ConfigApi extends DefaultApiClient {

	public void requestStartupPic(NetCallbacks.RequestCallback callback) {
		get(ApiUrls.ADVERTISEMENT_CONFIG_URL, callback);
	}

	public void requestLaunchInfo(NetCallbacks.RequestCallback callback) {
		get(ApiUrls.LAUNCH_CONFIG_URL, callback);
	}
	public void requestAppConfig(NetCallbacks.RequestCallback callback) {
		get(ApiUrls.LAUNCH_CONFIG_2_URL, callback);
	}
}
