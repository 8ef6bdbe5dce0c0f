/* Stand-in for Google Mobile Ads (not served by a registry): called members only; no ad ever
 * loads or shows. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
