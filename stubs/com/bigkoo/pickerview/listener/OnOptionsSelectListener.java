// Stand-in for the Android-PickerView library's options picker (com.contrarywind:Android-PickerView 4.1.x,
// published on JCenter only, not on Maven Central), beside its time picker in this folder.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * The rows chosen in an OptionsPickerView when its confirm button is pressed (options3 is 0: two
 * wheels at most).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
