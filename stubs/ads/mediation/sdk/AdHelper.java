/* Stand-in for an ad mediation SDK's helper (not served by a registry): called members only; no
 * ad ever loads or shows. */
package ads.mediation.sdk;

import android.app.Activity;

public class AdHelper {
    public enum AdFormat {
        INTERSTITIAL
    }

    public static void initialize(Activity activity, String appKey, AdFormat format) {
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
    }

    public static void onResume(Activity activity) {
    }
}
