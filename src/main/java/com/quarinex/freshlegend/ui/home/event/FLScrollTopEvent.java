/*
 * Event type with no fields; only its class carries the signal.
 */
package com.quarinex.freshlegend.ui.home.event;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLScrollTopEvent implements FLProguardBean {
    public FLScrollTopEvent() {
    }

}
