/*
 * Keeps the six password dots in step with passwordInput and starts the random-key request once
 * six characters are in. beforeTextChanged records the old length, onTextChanged records the new
 * one and posts a show or hide to digitUpdateHandler, and afterTextChanged checks for completion.
 */
package com.chinaums.pppay;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

// 监听EditText的文字变化
final class PasswordTextWatcher implements TextWatcher {
    final InputPayPasswordActivity activity;
    int currentLength;
    int previousLength;

    PasswordTextWatcher(InputPayPasswordActivity inputPayPasswordActivity) {
        activity = inputPayPasswordActivity; // Activity类外部访问
        currentLength = 0;
        previousLength = 0;
    }

    public void afterTextChanged(Editable editable) {
        // Fires only when the length changes to 6, for example 5 to 6; an edit that keeps the
        // length at 6 does not request the key again.
        if (currentLength == 6 && currentLength != previousLength)// 输完自动请求随机数
        {
            activity.fetchRandomKey();
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        previousLength = charsequence.length();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        currentLength = text.length();
        // Length 0, as after clear(), hides every dot directly instead of posting messages.
        if (currentLength == 0) {
            for (int i = 0; i < 6; i++) {
                TextView numberView = activity.passwordDigitViews.get(i);
                numberView.setVisibility(View.INVISIBLE);
            }
        } else {
            Message message = new Message();

            // Growing shows the newest dot, for example 3 to 4 shows index 3. Shrinking hides the
            // dot just past the end, for example 4 to 3 hides index 3. The same length returns
            // with no change.
            if (previousLength < currentLength) {

                message.what = 1;
                message.obj = activity.passwordDigitViews.get(currentLength - 1);

            } else if (previousLength > currentLength) {

                message.what = 2;
                message.obj = activity.passwordDigitViews.get(currentLength);
            } else {
                return;
            }
            InputPayPasswordActivity.digitUpdateHandler.sendMessage(message);
        }
    }
}
