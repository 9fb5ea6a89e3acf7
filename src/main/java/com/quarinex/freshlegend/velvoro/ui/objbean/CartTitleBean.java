package com.quarinex.freshlegend.velvoro.ui.objbean;

/**
 * Store header row of the cart: the store, whether all its goods are ticked (isCd 1) and whether
 * the cart is in edit mode.
 */
public class CartTitleBean {
    private String entityId;
    private String title;
    private long isCd;
    private boolean edit;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getIsCd() {
        return isCd;
    }

    public void setIsCd(long isCd) {
        this.isCd = isCd;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
