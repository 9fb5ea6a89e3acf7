package app.base;

import android.content.Context;

/**
 * The app's base list adapter under the app.base package name; all behaviour is in
 * adapters.BaseRecyclerAdapter.
 */
public abstract class BaseRecyclerAdapter<T> extends base.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }
}
