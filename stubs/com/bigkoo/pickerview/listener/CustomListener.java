// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView 4.1.x, published on JCenter
// only, not on Maven Central): called with the inflated custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
