package com.quarinex.kidpush.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quarinex.kidpush.model.PushMessage;

import push.PushCallback;
import push.PushConfig;
import push.PushManager;

/**
 * Opened by tapping a push notification. It counts the tap (target-click call), hands the message
 * to the app's push handler, which routes to its jump url, and closes without showing anything.
 */
public class KMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(PushConfig.EXTRA_MESSAGE);
        PushConfig config = PushManager.config;
        if (extra instanceof PushMessage && config != null) {
            PushMessage message = (PushMessage) extra;
            PushManager.clicked(message);
            PushCallback handler = config.getMessageHandler();
            if (handler != null) {
                handler.handleMessage(message.getType(), this, message);
            }
        }
        finish();
    }
}
