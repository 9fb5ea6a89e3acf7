/*
 * Event-bus message that carries an id and a mutable flag giving the result of a password check.
 * Subscribers read the flag through isSucess().
 */
package com.quarinex.freshlegend.ui.memcard.events;

import com.quarinex.component.eventbus.KidEvent;

public class FLValidPasswordEvent extends KidEvent{
    private boolean isSucess;

    public FLValidPasswordEvent(int eventid,boolean isSucess) {
        super(eventid);
        this.isSucess = isSucess;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public void setSucess(boolean sucess) {
        isSucess = sucess;
    }
}
