/*
 * H5 method handler: scanCartNumChanged reads the int "num" from the Bundle (0 if absent) and
 * posts it as a CartEvent; a null Bundle posts nothing.
 */
package com.quarinex.freshlegend.app;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.freshlegend.ui.CartEvent;

import com.quarinex.component.eventbus.EventBus;

import h5.H5Methods;

public class FLH5Method implements H5Methods {

    public void scanCartNumChanged(Context context, Bundle params) {
        if (params != null) {
            int cartNum = params.getInt("num");
            EventBus.post(new CartEvent(cartNum));
        }
    }
}
