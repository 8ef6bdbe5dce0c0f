/* Stand-in for Google Mobile Ads (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
