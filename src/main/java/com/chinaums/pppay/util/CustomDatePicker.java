package com.chinaums.pppay.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A date picker in spinner mode that can hide the day (for a card's month/year expiry).
 */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
        setCalendarViewShown(false);
    }

    public void setDayOption(boolean showDay) {
        int id = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = id == 0 ? null : findViewById(id);
        if (day != null) {
            day.setVisibility(showDay ? View.VISIBLE : View.GONE);
        }
    }
}
