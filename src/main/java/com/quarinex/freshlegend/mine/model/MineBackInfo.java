package com.quarinex.freshlegend.mine.model;

/**
 * Background of the pull-down header ("header" of the mine config): a picture, else a color.
 */
public class MineBackInfo {
    private String color;
    private String picture;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
