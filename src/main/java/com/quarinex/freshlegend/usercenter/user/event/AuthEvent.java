package com.quarinex.freshlegend.usercenter.user.event;

/**
 * Real-name result of AuthFragment: submitted (with the ID data now stored) or removed (all null).
 * Screens showing the user's data reload on it.
 */
public class AuthEvent {
    private final int eventId;
    private final boolean authed;
    private final String idCard, name, frontPic, backPic;

    public AuthEvent(int eventId, boolean authed, String idCard, String name, String frontPic, String backPic) {
        this.eventId = eventId;
        this.authed = authed;
        this.idCard = idCard;
        this.name = name;
        this.frontPic = frontPic;
        this.backPic = backPic;
    }
}
