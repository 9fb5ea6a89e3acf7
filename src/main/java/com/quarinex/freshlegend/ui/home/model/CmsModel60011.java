/*
 * Holds a broadcast block as a list of text lines with links, while config is typed as plain
 * Object with no declared settings. Each item implements the marquee view's TextItem interface, so
 * it can be used wherever that view expects a TextItem.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import com.quarinex.freshlegend.view.marqueetextviewlist.MarqueeListTextView;
import java.util.List;

/**
 * Broadcast marquee: the lines scroll one after another.
 */
public class CmsModel60011 extends CmsModel {
    private Object config;
    private List<BroadcastItem> data;

    public Object getConfig() {
        return config;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public List<BroadcastItem> getData() {
        return data;
    }

    public void setData(List<BroadcastItem> data) {
        this.data = data;
    }

    public static class BroadcastItem implements MarqueeListTextView.TextItem {
        /**
         * One marquee line; a null text or link stays null, because nothing here fills in
         * defaults.
         */
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
