/*
 * After each edit, rewrites a card number field with CardNumFormatter into spaced groups of four
 * and moves the cursor to the end.
 */
package com.chinaums.pppay.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number field grouped in fours as the user types, the cursor at the end.
 */
public class CardNumFormatWatcher implements TextWatcher {

    private final EditText editText;
    private String lastFormatted;

    public CardNumFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // setText below runs afterTextChanged again, and that call sees the text equal to
        // lastFormatted and returns, which stops the loop. lastFormatted starts null, so the first
        // edit is always checked.
        if (text.equals(lastFormatted)) {
            return;
        }
        lastFormatted = CardNumFormatter.format(text, 4, 4, ' ');
        // Typing "62220" gives "6222 0" and triggers a rewrite. Text that is already grouped is
        // left as it is, so the cursor stays where the user put it.
        if (!lastFormatted.equals(text)) {
            editText.setText(lastFormatted);
            editText.setSelection(lastFormatted.length());
        }
    }
}
