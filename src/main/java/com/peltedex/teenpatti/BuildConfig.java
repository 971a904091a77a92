package com.peltedex.teenpatti;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltedex.teenpatti20200810";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mahal";
  public static final int VERSION_CODE = 107;
  public static final String VERSION_NAME = "1.0.3";
  public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
}
