package com.melveren.cloudpiano;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melveren.cloudpiano";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tenxun";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "3.72";
  public static final boolean ISNEIBU = false;
  public static final boolean Enable_testcode = false;
  public static final String Api_ip = "http://203.0.113.10:8086";
}
