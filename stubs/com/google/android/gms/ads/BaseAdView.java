/* Stand-in for Google Mobile Ads (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view where a banner would be: with no ad loaded it takes no room. */
public class BaseAdView extends View {
    public BaseAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
