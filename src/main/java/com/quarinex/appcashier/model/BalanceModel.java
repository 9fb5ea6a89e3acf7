/*
 * Plain holder for one stored-value card row. The setters fill it, the getters hand each value
 * back unchanged, and getOrder always reports 1 as its ItemPlaceHolder order.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One stored-value card in the card list dialog: balance and the amount it pays, in fen.
 */
public class BalanceModel implements ItemPlaceHolder {

    private String name;
    private String context;
    /**
     * The balance, amount and orderAmount fields are raw ints with no check between them, so a
     * caller keeps them in one unit and formats them for display itself.
     */
    private int balance;
    private int amount;
    private int orderAmount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    @Override
    public int getOrder() {
        return 1;
    }
}
