/*
 * A mutable holder that the poster fills through setters; being Serializable lets the same object
 * travel as an intent extra as well as on the bus.
 */
package com.quarinex.component.eventbus;

import java.io.Serializable;

/**
 * Posted (and broadcast as extra "baby_complete_event") when the login follow-up steps (baby
 * info, house binding, invite code) are done.
 */
public class BabyCompleteEvent implements Serializable {
    private String babyInfo;
    private String lng;
    private String lat;
    private String bid;
    private String inviteCode;
    /**
     * state and operation stay 0, and canFinish and firstLogin stay false, unless set, so a
     * receiver cannot tell an unset field from a real 0 or false.
     */
    private int state;
    private int operation;
    private boolean canFinish;
    private boolean firstLogin;

    public BabyCompleteEvent() {
    }

    /**
     * Sets only babyInfo; every other field keeps its default (null, 0 or false) until its setter
     * runs.
     */
    public BabyCompleteEvent(String babyInfo) {
        this.babyInfo = babyInfo;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
