/*
 * Holds one row of pay-way display data as a mutable bean. Each field is set through its setter
 * and read back unchanged, and getOrder always returns 3 as the row's ItemPlaceHolder order. Many
 * fields share names with OrderResponse.PayType, but some types differ: amount is a String here
 * and an int there. So values are converted when one object is filled from the other. No field is
 * checked, so a new row reads zero, false or null until each setter runs.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One pay way row of the cashier list (view type 3): a pay type, or one bound card of type 32.
 */
public class PayMethodModel implements ItemPlaceHolder {

    /**
     * A plain int with no range check; any id a caller stores is kept as given.
     */
    private int payType;
    private boolean selected;
    private boolean enable;
    /**
     * Two kinds of icon source sit side by side: iconResource is an int, while icon and iconUnable
     * are Strings. This bean does not choose between them, so whoever reads the row picks one.
     */
    private int iconResource;
    private String icon;
    private String iconUnable;
    private String discount;
    private String name;
    /**
     * left and amount are held as text, unlike the int paid and balance, so any arithmetic on a
     * row uses the int fields.
     */
    private String left;
    private String amount;
    private String adDesc;
    private String activateUrl;
    /**
     * open, enable and selected are separate booleans that all start false. Nothing here keeps
     * them consistent, for example by allowing selected only when enable is true.
     */
    private boolean open;
    private int paid;
    private int balance;
    /**
     * Both are ints, not booleans, so their meaning depends on the value a reader compares them
     * with. An unset row reports zero for each.
     */
    private int authFlag;
    private int checkBox;
    /**
     * Starts false and is not derived from cardId, cardNo or listUrl; it holds only what its
     * setter last stored.
     */
    private boolean hasDetail;
    private String cardId;
    private String cardNo;
    /**
     * listUrl and addUrl are plain strings with no format check, and each stays null when the row
     * has no such link.
     */
    private String listUrl;
    private String addUrl;
    /**
     * buttonName and buttonUrl are set separately, so a row can hold a name without a url or a url
     * without a name.
     */
    private String buttonName;
    private String buttonUrl;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUnable() {
        return iconUnable;
    }

    public void setIconUnable(String iconUnable) {
        this.iconUnable = iconUnable;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getActivateUrl() {
        return activateUrl;
    }

    public void setActivateUrl(String activateUrl) {
        this.activateUrl = activateUrl;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public int getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(int checkBox) {
        this.checkBox = checkBox;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    @Override
    public int getOrder() {
        return 3;
    }
}
