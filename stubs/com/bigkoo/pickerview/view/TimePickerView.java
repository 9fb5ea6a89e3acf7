// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView 4.1.x, published on JCenter
// only, not on Maven Central). The year/month/day wheels are the platform DatePicker (spinner mode), put into
// the custom layout's view with id "timepicker" (or under the layout); the layout is shown as a bottom dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder builder;
    private final DatePicker datePicker;
    private final View contentView;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        datePicker = new DatePicker(builder.context);
        datePicker.setCalendarViewShown(false);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (builder.layoutRes != 0) {
            contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
            int id = builder.context.getResources().getIdentifier("timepicker", "id", builder.context.getPackageName());
            View holder = id == 0 ? null : contentView.findViewById(id);
            ViewGroup parent = holder instanceof ViewGroup ? (ViewGroup) holder : (ViewGroup) contentView;
            parent.addView(datePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.customListener != null) {
                builder.customListener.customLayout(contentView);
            }
        } else {
            LinearLayout layout = new LinearLayout(builder.context);
            layout.addView(datePicker);
            contentView = layout;
        }
    }

    /**
     * This stub always shows the picker in a Dialog pinned to the bottom, whereas the library by
     * default adds it to the activity's decor view and uses a dialog only when asked to.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(contentView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
        dialog.show();
    }

    /** Hands the chosen date to the OnTimeSelectListener. */
    public void returnData() {
        if (builder.listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // This stub passes contentView here, where the library passes the view given to
            // show(View), and the time of day is always midnight.
            builder.listener.onTimeSelect(c.getTime(), contentView);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
