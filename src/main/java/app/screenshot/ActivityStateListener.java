/*
 * Activity lifecycle events that a per-activity delegate receives, forwarded one-to-one by the
 * activity callbacks.
 */
package app.screenshot;

import android.os.Bundle;

public interface ActivityStateListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
