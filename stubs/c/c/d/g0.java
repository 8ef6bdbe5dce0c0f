/* Stand-in for an ad mediation SDK's entry class, under the name the app calls it by (not served
 * by a registry): called members only; no user id, and no ad ever loads or shows. */
package c.c.d;

import android.app.Activity;
import android.content.Context;

public class g0 {
    public enum a_2 {
        BANNER, INTERSTITIAL
    }

    /** The advertising user id: none here. */
    public static String a(Context context) {
        return null;
    }

    public static void b(Activity activity, String appKey) {
    }

    public static void c(Activity activity, String appKey, a_2 format) {
    }

    /** Whether an interstitial is ready: never. */
    public static boolean d() {
        return false;
    }

    public static void e() {
    }

    public static void f(Activity activity) {
    }

    public static void g(String userId) {
    }

    public static void h() {
    }
}
