package com.pelveria;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.pelveria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "1.4.7";
  public static final String RELEASE_HOST_CAR = "http://app.cartrip.example/Cmp-Car-Web";
  public static final String RELEASE_HOST_IMG = "http://app.cartrip.example/upload_files/";
  public static final String RELEASE_HOST_FINANCIAL = "http://bl.finhub.example/factoringetfs-web";
}
