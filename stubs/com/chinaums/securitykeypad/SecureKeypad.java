// Stand-in for the ChinaUMS secure keypad SDK (com.chinaums.securitykeypad, a vendor library not served
// by Maven Central): the keypad that types into SKEditText fields. Here the system keyboard does the
// typing; showing or hiding the keypad shows or hides it and tells the listener.
package com.chinaums.securitykeypad;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class SecureKeypad {

    private static final String VERSION = "1.0.0";

    private final List<SKEditText> edits = new ArrayList<>();
    private Activity activity;
    private KeypadListener listener;

    public String getVersion() {
        return VERSION;
    }

    public void addEditText(SKEditText edit) {
        if (edit != null && !edits.contains(edit)) {
            edits.add(edit);
        }
    }

    public void bindEditText(SKEditText edit) {
        addEditText(edit);
    }

    public void attachEdit(SKEditText edit) {
        addEditText(edit);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void bindActivity(Activity activity) {
        setActivity(activity);
    }

    public void attachActivity(Activity activity) {
        setActivity(activity);
    }

    public void setKeypadListner(KeypadListener listener) {
        this.listener = listener;
    }

    public void showKeypad(Activity activity) {
        setActivity(activity);
        if (!edits.isEmpty()) {
            SKEditText edit = edits.get(0);
            edit.requestFocus();
            keyboard().showSoftInput(edit, 0);
        }
        if (listener != null) {
            listener.onKeypadShow();
        }
    }

    public void hideKeypad(Activity activity) {
        setActivity(activity);
        if (!edits.isEmpty()) {
            keyboard().hideSoftInputFromWindow(edits.get(0).getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onKeypadHide();
        }
    }

    public void release() {
        edits.clear();
        listener = null;
        activity = null;
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
