package com.quarinex.kwmoduleshare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quarinex.kwmoduleshare";
  @Deprecated
  public static final String PACKAGE_NAME = "com.quarinex.kwmoduleshare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "8.3.1";
}
