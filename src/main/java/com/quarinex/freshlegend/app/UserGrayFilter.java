package com.quarinex.freshlegend.app;

import com.quarinex.ab.IKWABGrayFilter;

import usermanager.UserManager;

/**
 * The signed-in user as the A/B rules see it, read from UserManager at each lookup: the uid is
 * matched against the whitelist, and its parity and last digit are tested. The app holds no custom
 * whitelist key. Everything is null while logged out.
 */
class UserGrayFilter implements IKWABGrayFilter {

    @Override
    public String getUserId() {
        return UserManager.getInstance().isLogin() ? UserManager.getInstance().getUid() : null;
    }

    @Override
    public String getUserIdParity() {
        return getUserId();
    }

    @Override
    public String getUserIdTail() {
        return getUserId();
    }

    @Override
    public String getWhitelistKey() {
        return null;
    }
}
