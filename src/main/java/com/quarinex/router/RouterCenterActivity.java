package com.quarinex.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Landing screen of links opened from outside the app (intent data): routes the link and
 * finishes. It shows nothing, so it needs a no-display or translucent theme.
 */
public class RouterCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        route(false);
        finish();
    }

    /**
     * Opens the link of the current intent. When the app has no screen open below this one, or
     * byBrand asks for it, the main screen is started first so that Back lands there.
     */
    public void route(boolean byBrand) {
        Router router = Router.getInstance();
        if (byBrand || isTaskRoot()) {
            router.openMain(this);
        }
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data != null) {
            router.build(data.toString()).navigate(this);
        }
    }
}
