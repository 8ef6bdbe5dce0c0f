package valnorex.magicdoodle.glowdraw.Model;

/**
 * The drawings' folder at the root of external storage.
 */
public class StoragePaths {

    public static String folderName = "GlowDoodles";
}
