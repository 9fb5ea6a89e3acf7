/*
 * Gathers three results for the login flow (group chat, consultant info and success banner) in one
 * holder. Each is stored as the inner model type rather than its response wrapper. All three
 * fields start null and are filled independently through their setters, so any of them may still
 * be missing when read.
 */
package com.quarinex.applogin.model;

public class LoginModelBundle {

    private LoginGroupChatModelResp.LoginGroupChatModel loginGroupChatModel;
    private LoginConsultantInfoModelResp.LoginConsultantInfoModel loginConsultantInfoModel;
    private LoginSuccessBannerModelResp.LoginSuccessBannerModel loginSuccessBannerModel;

    public LoginGroupChatModelResp.LoginGroupChatModel getLoginGroupChatModel() {
        return loginGroupChatModel;
    }

    public void setLoginGroupChatModel(LoginGroupChatModelResp.LoginGroupChatModel loginGroupChatModel) {
        this.loginGroupChatModel = loginGroupChatModel;
    }

    public LoginConsultantInfoModelResp.LoginConsultantInfoModel getLoginConsultantInfoModel() {
        return loginConsultantInfoModel;
    }

    public void setLoginConsultantInfoModel(LoginConsultantInfoModelResp.LoginConsultantInfoModel loginConsultantInfoModel) {
        this.loginConsultantInfoModel = loginConsultantInfoModel;
    }

    public LoginSuccessBannerModelResp.LoginSuccessBannerModel getLoginSuccessBannerModel() {
        return loginSuccessBannerModel;
    }

    public void setLoginSuccessBannerModel(LoginSuccessBannerModelResp.LoginSuccessBannerModel loginSuccessBannerModel) {
        this.loginSuccessBannerModel = loginSuccessBannerModel;
    }

}
