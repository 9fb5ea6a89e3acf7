/*
 * An immutable value object made with its nested Builder: the builder collects fields through
 * chained setters, and build copies them into the final fields of a new message, which then offers
 * only getters.
 */
package com.quarinex.component.function.kwim;

/**
 * A shared page sent as a chat message: title, content, icon and link, the IM routing info from
 * the share extras (share_key_im_info) and the share panel's uuid.
 */
public class ImShareMessage {

    private final String title;
    private final String content;
    private final String icon;
    private final String link;
    private final String imInfo;
    private final String uuid;

    /**
     * Copies the builder's values at build time, so changing the builder afterwards does not
     * affect messages already built; fields never set stay null, since nothing is checked here.
     */
    private ImShareMessage(Builder builder) {
        title = builder.title;
        content = builder.content;
        icon = builder.icon;
        link = builder.link;
        imInfo = builder.imInfo;
        uuid = builder.uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getImInfo() {
        return imInfo;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Reusable: each build call returns a separate message holding the builder's current values.
     * For example, set a title, build, change the link and build again, and you get two messages
     * with the same title.
     */
    public static class Builder {
        private String title;
        private String content;
        private String icon;
        private String link;
        private String imInfo;
        private String uuid;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setImInfo(String imInfo) {
            this.imInfo = imInfo;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public ImShareMessage build() {
            return new ImShareMessage(this);
        }
    }
}
