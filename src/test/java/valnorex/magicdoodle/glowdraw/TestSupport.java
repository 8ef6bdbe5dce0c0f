/*
 * Helpers the Robolectric tests share. The local server listens on the port named in the app's
 * link string, so the app's own requests reach it without other setup. Waiting means pumping the
 * main looper, where background replies land, until a condition holds or 15 s pass.
 */
package valnorex.magicdoodle.glowdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the local server, waits on background work, writes drawings and reads started screens. */
public final class TestSupport {
    public static final File DATA = new File("stubs/localserver/data.json");

    public static LocalServer startServer(File data) throws Exception {
        // getPort gives -1 when the link names no explicit port, so that string has to include
        // one.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.link)).getPort();
        LocalServer server = new LocalServer(port, data);
        server.start();
        return server;
    }

    /** Runs the main looper's due tasks until the condition holds; background threads post there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the looper, then sleeps 20 ms so the background thread can make progress
        // before the next check.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A 30x20 PNG in the drawings' folder. */
    public static File png(String name) throws Exception {
        // GlowDoodles is the folder the model test reads saved drawings from.
        File folder = new File(Environment.getExternalStorageDirectory(), "GlowDoodles");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static String started(Activity activity) {
        // Consumes the queued intent, so a second call reads the one after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
