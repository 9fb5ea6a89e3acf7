/*
 * A request manager built on a Context that passes the fixed value 1 to its parent.
 */
package app;

import android.content.Context;

import manager.RequestManager;

public class DefaultRequestManager extends RequestManager {

    public DefaultRequestManager(Context context) {
        super(context,1);
    }
}
