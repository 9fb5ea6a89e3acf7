package adapter;

import android.content.Context;

/**
 * The app's base list adapter under the adapter package name; all behaviour is in
 * adapters.BaseRecyclerAdapter.
 */
public abstract class BaseRecyclerAdapter<T> extends recycler.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
