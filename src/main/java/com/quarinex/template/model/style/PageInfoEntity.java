/*
 * A getter/setter bean for a page's title and background; the background holds only a raw color
 * string.
 */
package com.quarinex.template.model.style;

/**
 * Page-level settings of a CMS page: its title and background.
 */
public class PageInfoEntity {
    private String title;
    private Background background;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * The color stays the raw CMS string and is null when unset; CmsUtil.convertColor can turn it
     * into a color int.
     */
    public static class Background {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
