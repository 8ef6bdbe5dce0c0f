/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package valnorex.magicdoodle.glowdraw;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="valnorex.magicdoodle.glowdraw.permission.C2D_MESSAGE";
    }
}
