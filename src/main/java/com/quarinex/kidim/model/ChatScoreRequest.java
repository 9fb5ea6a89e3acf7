/*
 * Plain holder for a chat's score: businessKey, evaluateContent text, an integer star and an
 * isActive flag, stored unchanged with no range check.
 */
package com.quarinex.kidim.model;

/**
 * Score of a chat (chatInfo).
 */
public class ChatScoreRequest {

    private String businessKey;
    private String evaluateContent;
    /**
     * star and isActive are primitives, so when never set they read as 0 rather than being absent.
     */
    private int star;
    private int isActive;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
