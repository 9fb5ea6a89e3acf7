/*
 * Fragment lifecycle events that a per-fragment delegate receives; isAdded is checked on attach to
 * decide whether a stored delegate is reused or replaced.
 */
package app.screenshot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface FragmentStateListener {
    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onViewDestroyed();

    void onDestroy();

    void onDetach();

    boolean isAdded();
}
