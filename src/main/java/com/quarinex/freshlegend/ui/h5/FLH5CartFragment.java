/*
 * Cart web page fragment that reloads its page on every resume and each time it becomes visible to
 * the user, so the cart is always shown fresh.
 */
package com.quarinex.freshlegend.ui.h5;

import android.os.Bundle;

public class FLH5CartFragment extends FLH5FragmentWithTitle {

    public static FLH5CartFragment newInstance(Bundle bundle) {
        FLH5CartFragment flh5CartFragment = new FLH5CartFragment();
        if (bundle != null) {
            flh5CartFragment.setArguments(bundle);
        }
        return flh5CartFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && webView != null) {
            webView.reload();
        }
    }

}
