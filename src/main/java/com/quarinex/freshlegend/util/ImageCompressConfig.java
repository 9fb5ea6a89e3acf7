package com.quarinex.freshlegend.util;

/**
 * Settings for BitmapUtils.compressImage: the source and target files, the size the longer side
 * is sampled down to, and the byte range the JPEG output must land in. The JPEG quality starts at
 * defaultOption and is stepped by options; compressImage writes the quality it settles on back
 * into defaultOption.
 */
public class ImageCompressConfig {

    private final String srcPath;
    private final String destPath;
    private final int width;
    private final int height;
    private final int maxSize;
    private final int minSize;
    private int defaultOption = 80;
    private int options = 5;

    public ImageCompressConfig(String srcPath, String destPath, int width, int height, int maxSize, int minSize) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.width = width;
        this.height = height;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getDestPath() {
        return destPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(int defaultOption) {
        this.defaultOption = defaultOption;
    }

    public int getOptions() {
        return options;
    }
}
