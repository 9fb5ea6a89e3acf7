package com.quarinex.freshlegend.mine.model;

/**
 * One entry of the float title bar ("header_center"): icon is "setting", "msg" or an image URL,
 * font the title size in sp, link the route opened on a tap.
 */
public class MineTitleInfo {
    private String color;
    private int font;
    private String icon;
    private String link;
    private String title;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
