/* Stand-in for the StartApp SDK (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public static void disableSplash() {
    }
}
