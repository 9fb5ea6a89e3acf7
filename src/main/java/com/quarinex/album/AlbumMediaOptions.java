/*
 * Holds the album screen's choices, serialized into the launching intent, and is built only
 * through Builder, whose setters write straight into one instance.
 */
package com.quarinex.album;

import java.io.Serializable;

/**
 * What the album screen offers: single or multi select (up to maxCount), camera entry and crop.
 */
public class AlbumMediaOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showCamera;
    private boolean crop;
    private boolean multiSelect;
    private int maxCount = 1;

    public static AlbumMediaOptions getDefault() {
        return new Builder().build();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxCount() {
        // Single select always reports 1 whatever maxCount holds, so setMaxCount without
        // multiSelect has no effect.
        return multiSelect ? maxCount : 1;
    }

    public static class Builder {
        private final AlbumMediaOptions options = new AlbumMediaOptions();

        public Builder setShowCamera(boolean showCamera) {
            options.showCamera = showCamera;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder multiSelect() {
            options.multiSelect = true;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            // Values below 1 are clamped, e.g. 0 or -5 become 1.
            options.maxCount = Math.max(1, maxCount);
            return this;
        }

        public AlbumMediaOptions build() {
            // Returns the builder's own instance, not a copy, so later setter calls on this
            // Builder change the object already built.
            return options;
        }
    }
}
