/*
 * Mirrors a response envelope: site and page ids, start and expires numbers, a code, a message, an
 * error list, and a nested data object whose only content is the openWallet string list. Setters
 * store the given references directly and getters return them.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class WalletRulerModel implements FLProguardBean {
    /**
     * The long fields default to 0 when unset, so a 0 cannot be told apart from a missing value.
     */
    private long siteId;
    private long pageId;
    /**
     * This is the only typed payload, and both it and its list may be null, so reaching openWallet
     * needs two null checks.
     */
    private OpenWalletData data;
    private long start;
    private long expires;
    private long code;
    private String message;
    /**
     * The wildcard element type means its items can only be read as Object.
     */
    private List<?> errmsg;

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public OpenWalletData getData() {
        return data;
    }

    public void setData(OpenWalletData data) {
        this.data = data;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<?> getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(List<?> errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Being static, this can be built without a WalletRulerModel instance; unlike the outer class,
     * it does not implement FLProguardBean.
     */
    public static class OpenWalletData{
        private List<String> openWallet;

        public List<String> getOpenWallet() {
            return openWallet;
        }

        public void setOpenWallet(List<String> openWallet) {
            this.openWallet = openWallet;
        }
    }


}
