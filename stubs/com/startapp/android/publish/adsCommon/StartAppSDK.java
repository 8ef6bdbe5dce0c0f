/* Stand-in for the StartApp SDK (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
