package com.beldanix;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.beldanix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "live";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.01";
    // The setting beldanix.base_url points the app at another server (the stand-in on this machine).
    public static final String BASE_URL = System.getProperty("beldanix.base_url", "https://api.example/");
}
