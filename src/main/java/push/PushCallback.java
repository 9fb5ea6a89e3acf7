package push;

import android.content.Context;

import com.quarinex.kidpush.model.PushMessage;

/**
 * The app's side of push: whether it shows a message itself instead of the default notification,
 * and what a message does when delivered (a tap on its notification, or at once if overridden).
 */
public interface PushCallback {

    boolean shouldOverride(String title, String content);

    void handleMessage(int type, Context context, PushMessage pushMessage);
}
