// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView 4.1.x, published on JCenter
// only, not on Maven Central): the time-picked callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
