/*
 * Hooks a screen implements to give its layout id, set up its data and build its views from a
 * saved-state Bundle.
 */
package com.quarinex.freshlegend.ui.base;

import android.os.Bundle;

public interface InitView {

    int getLayoutId();

    void initData();

    void onCreateView(Bundle savedInstanceState);
}
