package com.quarinex.freshlegend.event;

import android.content.Intent;

/*Activity onActivityResult事件返回*/
public class ActivityResultEvent {
    /**
     * Holds the result code and Intent from onActivityResult; data can be null when no Intent came
     * back.
     */
    public int resultCode;
    public Intent data;

    /**
     * @param resultCode 返回码
     * @param data       intent
     */
    public ActivityResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
