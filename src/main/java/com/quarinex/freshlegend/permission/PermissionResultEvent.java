/*
 * Carries whether a permission request was granted, together with the id held by BaseEvent, so
 * listeners can match it to the PermissionActivity.start call.
 */
package com.quarinex.freshlegend.permission;

import com.quarinex.freshlegend.event.BaseEvent;

public class PermissionResultEvent extends BaseEvent {
    private boolean granted;

    public PermissionResultEvent(int id, boolean granted) {
        super(id);
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
