/*
 * Click handler for the help screen's back button: any click finishes the HelpActivity it was
 * built with.
 */
package com.chinaums.pppay;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	private final HelpActivity activity;
	
	BackClickListener(final HelpActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(final View v) {
    	this.activity.finish();
    }
}
