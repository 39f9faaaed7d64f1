package com.dorsadex.tebakwarna;

/**
 * playStoreUrl is computed once from packageName when the class loads; reassigning packageName
 * later leaves the URL unchanged.
 */
class AppConfig {
    // App version
    static String version = "1.7";

    // App package name
    static String packageName = "com.example.tebakwarna";

    // App unique url in play store
    static String playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;

    // Developer account's url in play store
    static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    // AdMob app ID
    static String adAppId = "YOUR_ADMOB_APP_ID";

    // AdMob ad unit ID
    static String adBannerUnit = "YOUR_ADMOB_AD_UNIT_ID_1";

    // AdMob ad unit ID
    static String adInterstitialUnit = "YOUR_ADMOB_AD_UNIT_ID_2";

    // AdMob ad unit ID
    static String adRewardUnit = "YOUR_ADMOB_AD_UNIT_ID_3";

    // AdMob ad unit ID
    static String adNativeUnit = "YOUR_ADMOB_AD_UNIT_ID_4";
}
