/* Stand-in for the Facebook Audience Network SDK (not served by a registry): called members only;
 * no ad ever loads or shows. */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
