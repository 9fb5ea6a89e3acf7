package com.quarinex.freshlegend.account;

import account.UserInfo;

/**
 * 用户实体 of the older account store; the same fields as account.UserInfo, which it reuses.
 */
public class User extends UserInfo {

    /**
     * 是否开通了分享赚
     */
    public boolean hasAgressShare() {
        return isShareGain();
    }
}
