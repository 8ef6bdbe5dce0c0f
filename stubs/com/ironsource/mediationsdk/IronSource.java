/* Stand-in for the ironSource mediation SDK (not served by a registry): called members only; no
 * user id, and no ad ever loads or shows. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

public class IronSource {
    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    /** The advertising user id: none here. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
    }

    public static void onResume(Activity activity) {
    }

    public static void setUserId(String userId) {
    }

    public static void showInterstitial() {
    }
}
