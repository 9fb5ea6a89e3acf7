package com.quarinex.freshlegend.velvoro.ui.objbean;

/**
 * One goods row of a promotion sheet. Price and discount are given in fen, as the cart lines
 * carry them (ItemBean.getPrice), and read back in yuan: a line of 5970 reads 59.7.
 */
public class CartDialogItemBean {
    private String name;
    private String pic;
    private int num;
    private double price;
    private double discounts;

    public CartDialogItemBean(String name, String pic, int num, double price, double discounts) {
        this.name = name;
        this.pic = pic;
        this.num = num;
        this.price = price;
        this.discounts = discounts;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getNum() {
        return num;
    }

    /**
     * The line total in yuan.
     */
    public double getPrice() {
        return price / 100;
    }

    public double getDiscounts() {
        return discounts / 100;
    }
}
