/*
 * Carries one API entry's ad data: the six ad unit ids (three per network) or the testmode flag.
 * SplashActivity fills a fresh instance per JSON entry and keeps it in a list.
 */
package valnorex.magicdoodle.glowdraw.model;

public class Ad_Model
{

    private String admobBanner;
    private String admobInt;
    private String admobReward;

    private String fbBanner;
    private String fbInt;
    private String fbReward;

    /**
     * Holds the raw "testmode" string from the API; SplashActivity treats only the exact value
     * "true" as test mode on.
     */
    private String testAdsStatus;

    public String getadmobBanner() { return admobBanner; }

    public void setadmobBanner(String aBanner) { this.admobBanner = aBanner; }

    public String getadmobInt() { return admobInt; }

    public void setadmobInt(String aInt) { this.admobInt = aInt; }

    public String getadmobReward() { return admobReward;  }

    public void setadmobReward(String aReward) { this.admobReward = aReward; }

    public String getfbBanner() { return fbBanner; }

    public void setfbBanner(String fBanner) { this.fbBanner = fBanner; }

    public String getfbInt() { return fbInt; }

    public void setfbInt(String fInt) { this.fbInt = fInt; }

    public String getfbReward() { return fbReward; }

    public void setfbReward(String fReward) { this.fbReward = fReward; }

    public String getTestAdsStatus() { return testAdsStatus; }

    public void setTestAdsStatus(String testAdsStatus) { this.testAdsStatus = testAdsStatus; }
}
