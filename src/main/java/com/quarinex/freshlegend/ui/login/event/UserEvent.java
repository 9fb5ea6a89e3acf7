package com.quarinex.freshlegend.ui.login.event;

import com.quarinex.freshlegend.account.Account;

/**
 * Sticky user state posted by the older AccountManager: the current account, or none after logout.
 */
public class UserEvent {
    private Account account;

    public UserEvent() {
    }

    public UserEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
