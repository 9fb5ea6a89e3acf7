/*
 * Contract for pages that give their layout id and set up their views and data.
 */
package com.quarinex.freshlegend.ui.base;

import android.os.Bundle;

public interface PageInitializer {
    void initView(Bundle savedInstanceState);

    void initData();

    int getLayoutId();
}
