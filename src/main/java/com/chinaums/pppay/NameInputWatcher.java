/*
 * Toggles the next button from the name field's text. It mirrors CardNumInputWatcher but leaves
 * the clear icon alone.
 */
package com.chinaums.pppay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class NameInputWatcher implements TextWatcher {

    final AddCardActivity activity;
    NameInputWatcher(AddCardActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Does nothing until the card field holds non-blank text.
        if(TextUtils.isEmpty(activity.cardNumEdit.getText().toString().trim())) {
            return;
        }
        int nameLen = editable.toString().trim().length();
        // A name of only spaces trims to length 0 and disables the button.
        if (nameLen == 0) {
            activity.nextButton.setClickable(false);
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bg_gray_dfd9d9));
        }else{
            activity.nextButton.setClickable(true);
            activity.nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
        }

    }
}
