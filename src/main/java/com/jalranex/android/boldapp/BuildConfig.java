package com.jalranex.android.boldapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalranex.android.WKGT";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WKGT";
  public static final int VERSION_CODE = 2025071701;
  public static final String VERSION_NAME = "v1.10.9";
  public static final String API_URL_BASE = "https://soporte.backend.example/apinode";
  public static final boolean IS_CONTRACT_SIGN_WITH_CAMERA_ENABLED = true;
  public static final boolean IS_CONTRACT_LIST_ENABLED = true;
  public static final boolean IS_NOTIFICATIONS_ENABLED = false;
  public static final boolean IS_EXCHANGES_ENABLED = false;
  public static final String CASETYPE = "";
  public static final String CASECLIENTNAME = "";
}
