/*
 * Runs the whole launch as one test that prints what it sees. It starts the local server, builds
 * the splash screen from a launcher intent, answers the storage prompt with Allow, and waits for
 * the ad ids and the splash delay. It then builds whichever screen the splash started, prints its
 * view tree through print and writes a PNG of its window under target. Native graphics mode makes
 * the window draw real pixels into that bitmap.
 */
package valnorex.magicdoodle.glowdraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import valnorex.magicdoodle.glowdraw.model.Ad_Ids;
import valnorex.magicdoodle.glowdraw.model.SplashActivity;

/**
 * Starts the app as a user would (README): the local server, the launcher screen, Allow on the
 * storage prompt, the splash delay; then prints the screen showing and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalServer server = TestSupport.startServer(TestSupport.DATA);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("Asked for: " + String.join(", ", asked) + " -> Allow");
        // Grants in the shadow as well as answering the callback, so later permission checks also
        // report them as granted.
        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(201, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fbReward preference being present means the server reply has been stored.
        TestSupport.waitFor(() -> splash.getSharedPreferences(SplashActivity.MyPref, 0)
                .contains(SplashActivity.fbReward));
        // 4 s covers the splash delay, which the splash test pins at 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("Ad ids from the server: banner " + Ad_Ids.admobBanner + ", interstitial "
                + Ad_Ids.admobInt + ", facebook " + Ad_Ids.fbBanner);
        server.stop();

        Intent next;
        // Skips started intents that carry an action, such as the permission request, up to the
        // first one without, the explicit start of the next screen; an empty queue gives null and
        // the loop throws.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next.getAction() != null);
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the same intent, so the new screen sees whatever extras the splash put in it.
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        // Runs the posted layout and startup work before the tree is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen showing: " + screen.getName());
        print(shown.findViewById(android.R.id.content), "  ");

        View root = shown.getWindow().getDecorView();
        // Sized from the decor view after layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view, depth first, two spaces deeper per level: class name, id name,
     * text for text views and a clickable mark.
     */
    private static void print(View view, String indent) {
        // Views with NO_ID have no resource name to look up, so they get an empty id.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.isClickable() ? " (clickable)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
