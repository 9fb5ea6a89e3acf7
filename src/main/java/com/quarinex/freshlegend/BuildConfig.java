package com.quarinex.freshlegend;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.quarinex.freshlegend";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pc";
    public static final int VERSION_CODE = 106;
    public static final String VERSION_NAME = "1.0.6";
}
