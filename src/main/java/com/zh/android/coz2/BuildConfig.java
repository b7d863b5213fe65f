package com.zh.android.coz2;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zh.android.coz2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dmw1";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.1";
}
