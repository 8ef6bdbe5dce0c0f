package valnorex.magicdoodle.glowdraw.ads;

/**
 * Process-wide ad settings. They stay empty until Act_Launcher fills them from the remote config.
 */
public class AdConfig {

    public static String admobAppId = "";
    public static String admobBanner = "";
    public static String admobInter = "";
    public static String admobNative = "";
    public static String admobReward = "";
    public static String admobOpenAds = "";

    public static String moreApps = "";
    public static String privacyPolicy = "";

    public static String ironSourceId = "";
    public static String startAppId = "";
    public static String extraKey = "";

    public static String adImage = "";
    public static String adName = "";
    public static String adUrl = "";
}
