/*
 * Carries the fields that SingleChatActivity.openSession fills before it calls
 * ChatApi.requestToken. The app code, user id and user name come from ChatManager, targetId and
 * sceneType from the activity, and the rest from the launch extras. The class only stores the
 * values and checks none of them, so any field the launch did not supply stays null.
 */
package com.quarinex.kidim.model;

/**
 * Opens (or finds) the conversation of the user with a target in a scene (tokenRequestVo); the reply's result is its business key.
 */
public class TokenRequest {

    private String appCode;
    /**
     * The current user's id, taken from ChatManager.getUserId in openSession.
     */
    private String fromUserId;
    private String fromUserName;
    private String targetId;
    /**
     * Filled from the shopId launch extra, not from an extra named storeCode.
     */
    private String storeCode;
    private String sceneType;
    /**
     * Copied from the pageSource launch extra when it is present and non-empty, otherwise null.
     */
    private String pageSource;
    /**
     * Copied from the skuId launch extra when it is present and non-empty.
     */
    private String skuId;
    /**
     * Taken from the orderId extra, or from refundId when orderId is missing or empty. When both
     * are set, orderId wins.
     */
    private String orderId;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
