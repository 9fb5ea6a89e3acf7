/*
 * A DatePickerDialog that sets its window's soft input state to hidden after the standard setup,
 * so no keyboard is shown when the dialog opens; DatePickerFragment creates it.
 */
package com.quarinex.applogin.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class SoftInputDatePickerDialog extends DatePickerDialog {

    public SoftInputDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
