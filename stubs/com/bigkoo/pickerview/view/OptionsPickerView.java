// Stand-in for the Android-PickerView library's options picker (com.contrarywind:Android-PickerView 4.1.x,
// published on JCenter only, not on Maven Central), beside its time picker in this folder.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * A picker of one row (setPicker) or of two linked rows (setLinkedPicker: the second wheel shows
 * the entries of the first wheel's row), with 取消 / 确定; 确定 reports the rows to the listener.
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final boolean centered;
    private final int textColor;
    private final int themeColor;
    private int option1;
    private int option2;
    private final List<String> items1 = new ArrayList<>();
    private List<List<String>> items2;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int option1, int option2,
                             boolean centered, int textColor, int themeColor) {
        this.context = context;
        this.listener = listener;
        this.option1 = option1;
        this.option2 = option2;
        this.centered = centered;
        this.textColor = textColor;
        this.themeColor = themeColor;
    }

    public void setPicker(List<?> items) {
        items1.clear();
        if (items != null) {
            for (Object item : items) {
                // Each item is shown through String.valueOf, whereas the library shows items that
                // implement IPickerViewData by their getPickerViewText value.
                items1.add(String.valueOf(item));
            }
        }
        items2 = null;
    }

    /**
     * The library has no setLinkedPicker and takes linked rows through the two-argument
     * setPicker(options1Items, options2Items) instead.
     */
    public void setLinkedPicker(List<String> first, List<List<String>> second) {
        setPicker(first);
        items2 = second;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (items1.isEmpty()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        final TextView cancel = button("取消", textColor);
        final TextView ok = button("确定", themeColor);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel();
        final NumberPicker wheel2 = wheel();
        option1 = Math.max(0, Math.min(option1, items1.size() - 1));
        fill(wheel1, items1, option1);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (items2 != null) {
            fill(wheel2, second(option1), option2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, second(newVal), 0);
                }
            });
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(wheel1.getValue(), items2 == null ? 0 : wheel2.getValue(), 0, v);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private List<String> second(int index) {
        List<String> list = items2 != null && index < items2.size() ? items2.get(index) : null;
        return list == null || list.isEmpty() ? java.util.Collections.singletonList("") : list;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(textColor);
        }
        return picker;
    }

    private static void fill(NumberPicker picker, List<String> values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(Math.max(0, Math.min(selected, values.size() - 1)));
    }
}
