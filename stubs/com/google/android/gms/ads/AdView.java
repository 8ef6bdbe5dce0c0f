/* Stand-in for Google Mobile Ads (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
