package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * Goods of a deal that can still be returned, with the store they come from and the after-sales
 * types (commands) the server offers for them.
 */
public class ASItemsModel implements FLProguardBean {
    private String storeName;
    private String storeLogo;
    private List<ItemListBean> itemList;
    private List<ASCommendBean> commandList;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public List<ASCommendBean> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<ASCommendBean> commandList) {
        this.commandList = commandList;
    }
}
