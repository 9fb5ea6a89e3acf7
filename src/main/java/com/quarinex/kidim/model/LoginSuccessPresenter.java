package com.quarinex.kidim.model;

/**
 * Batch user info request (batchQueryUserInfoRequestVo); uids comma separated.
 */
public class LoginSuccessPresenter {

    private String uids;

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
