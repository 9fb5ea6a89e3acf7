package com.quarinex.kidsoder.view.footer;

import android.content.Context;

/**
 * The order module's load-more footer: the app's footer, states as in {@link LoadingState}.
 */
public class LoadingMoreFooter extends com.quarinex.freshlegend.view.footer.LoadingMoreFooter implements ILoadMoreFooter {

    public LoadingMoreFooter(Context context) {
        super(context);
    }
}
