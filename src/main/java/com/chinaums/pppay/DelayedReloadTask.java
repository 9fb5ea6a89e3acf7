/*
 * Runnable posted after a failed unbind that reloads the seed info on the activity held by the
 * callback.
 */
package com.chinaums.pppay;

final class DelayedReloadTask implements Runnable {
	
	private final RemoveBindCardCallback callback;
	
	DelayedReloadTask(final RemoveBindCardCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.loadSeedInfo();
	}
}
