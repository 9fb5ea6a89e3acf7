package recycleradapter;

import android.content.Context;

/**
 * The app's base list adapter under the recycleradapter package name; all behaviour is in
 * adapters.BaseRecyclerAdapter.
 */
public abstract class BaseRecyclerAdapter<T> extends adapters.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
