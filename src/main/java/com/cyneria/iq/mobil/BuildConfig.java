package com.cyneria.iq.mobil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyneria.iq.mobil";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 14144600;
  public static final String VERSION_NAME = "4.7.3b600";
  public static final boolean IS_PRODUCTION = true;
  public static final com.cyneria.iq.utils.Enums.ApplicationState DEFAULT_STATE = com.cyneria.iq.utils.Enums.ApplicationState.LIVE;
  public static final String CONVIVA_KEY = "YOUR_CONVIVA_KEY";
  public static final String OBSALIO_TOKEN = "YOUR_OBSALIO_TOKEN";
}
