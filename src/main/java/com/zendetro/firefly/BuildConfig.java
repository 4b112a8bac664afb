package com.zendetro.firefly;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zendetro.firefly";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "serverOfficial";
  public static final int VERSION_CODE = 119;
  public static final String VERSION_NAME = "3.0.1";
}
