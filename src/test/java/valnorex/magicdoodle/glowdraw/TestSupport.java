package valnorex.magicdoodle.glowdraw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the local server on the port the app's link names, and waits on background work. */
public final class TestSupport {
    public static final File DATA = new File("stubs/localserver/data.json");

    public static LocalServer startServer(File data) throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.link)).getPort();
        LocalServer server = new LocalServer(port, data);
        server.start();
        return server;
    }

    /** Runs the main looper's due tasks until the condition holds; background threads post there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
