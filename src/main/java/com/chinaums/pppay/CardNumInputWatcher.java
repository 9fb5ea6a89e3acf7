/*
 * Toggles the next button and the clear icon from the card field's text, but only while the name
 * field holds text.
 */
package com.chinaums.pppay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class CardNumInputWatcher implements TextWatcher {

    final AddCardActivity activity;
    CardNumInputWatcher(AddCardActivity activity) {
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
        // When the name is blank, this returns before changing anything, so the clear icon and
        // button keep their previous state.
        if(TextUtils.isEmpty(activity.cardNameEdit.getText().toString().trim())) {
            return;
        }
        int cardNumLen = editable.toString().trim().length();
        // Length is measured after trim, so text made only of spaces counts as empty here.
        if (cardNumLen == 0) {
            activity.clearImage.setVisibility(View.GONE);
            activity.nextButton.setClickable(false);
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(R.color.bg_gray_dfd9d9));
        }else{
            activity.clearImage.setVisibility(View.VISIBLE);
            activity.nextButton.setClickable(true);
            activity.nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_red_selector);
        }
    }
}
