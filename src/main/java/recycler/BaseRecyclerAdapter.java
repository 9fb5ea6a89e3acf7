package recycler;

import android.content.Context;

/**
 * The app's base list adapter under the recycler package name; all behaviour is in
 * adapters.BaseRecyclerAdapter.
 */
public abstract class BaseRecyclerAdapter<T> extends recycleradapter.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
