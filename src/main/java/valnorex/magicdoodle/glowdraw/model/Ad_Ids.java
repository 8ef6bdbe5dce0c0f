/*
 * Holds the ad unit ids as static fields, all empty strings until SplashActivity.loadAds copies
 * stored values into the six network id fields; the banner screens read admobBanner.
 */
package valnorex.magicdoodle.glowdraw.model;

public class Ad_Ids {

    public static String ad_text = "";
    public static String ad_image = "";
    public static String ad_url = "";

    public static String admobBanner = "";
    public static String admobInt = "";
    public static String admobReward = "";

    public static String fbBanner = "";
    public static String fbInt = "";
    public static String fbReward = "";

}
