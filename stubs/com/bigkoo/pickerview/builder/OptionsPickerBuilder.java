// Stand-in for the Android-PickerView library's options picker (com.contrarywind:Android-PickerView 4.1.x,
// published on JCenter only, not on Maven Central), beside its time picker in this folder.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Builds an {@link OptionsPickerView}: preselected rows, centered dialog or bottom sheet, text and
 * theme (confirm button) colours.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private int option1;
    private int option2;
    private boolean dialog;
    private int textColor = Color.BLACK;
    private int themeColor = Color.BLACK;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setSelectOption(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public OptionsPickerBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public OptionsPickerBuilder setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, option1, option2, dialog, textColor, themeColor);
    }
}
