/*
 * Drives the splash screen under Robolectric against a local HTTP server fed from a JSON file, and
 * checks what it saves, what it toasts and when it opens the home screen. Each test starts its own
 * server, and the @After step stops whichever one the test assigned. Replies from the background
 * read are posted to the main looper, so the tests pump that looper with TestSupport.waitFor or
 * idleFor instead of sleeping.
 */
package valnorex.magicdoodle.glowdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valnorex.magicdoodle.glowdraw.model.Ad_Ids;
import valnorex.magicdoodle.glowdraw.model.SplashActivity;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Assigned inside each test and stopped by stopServer after it.
     */
    LocalServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The splash screen's preference file, read directly to see which ad ids it saved; mode 0 is
     * MODE_PRIVATE.
     */
    SharedPreferences prefs = app.getSharedPreferences(SplashActivity.MyPref, 0);

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchStoresServerIdsThenOpensHomeAfterDelay() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
        // Granting both storage permissions before setup lets the test reach the delayed launch
        // without answering a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // testmode "true" sends the second request to the test package's ids
        TestSupport.waitFor(() -> prefs.contains(SplashActivity.fbReward));
        assertEquals("test-admob-banner", prefs.getString(SplashActivity.amBanner, null));
        assertEquals("test-fb-rewarded", prefs.getString(SplashActivity.fbReward, null));

        // 3900 ms is just under the launch delay: the interstitial ids are already in Ad_Ids, but
        // no screen has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals("test-admob-interstitial", Ad_Ids.admobInt);
        assertEquals("test-fb-interstitial", Ad_Ids.fbInt);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 100 ms makes 4000 ms in all, which crosses the delay, so the home screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheDelayOpensNoHome() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back, then full teardown, then a 5 s idle: the pending launch must not fire once the
        // splash is gone.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unknownPackageToastsServerMessage() throws Exception {
        // Copies the fixture with this package's entry removed from ads, so the server holds no
        // ids for the app.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(TestSupport.DATA.toPath()), "UTF-8"));
        data.getJSONObject("ads").remove(app.getPackageName());
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server = TestSupport.startServer(file);

        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No ads registered for " + app.getPackageName(), ShadowToast.getTextOfLatestToast());
        // A missing package leaves no banner id saved.
        assertEquals(false, prefs.contains(SplashActivity.amBanner));
    }

    @Test
    public void storagePermissionIsAskedAndOnlyAllowOpensHome() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without granted permissions, setup asks for them, with write storage first.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Robolectric records the permission request as a started intent with this action, so
        // reading it here also clears it from the queue before the later checks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(splash).getNextStartedActivity().getAction());

        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both entries shows the toast, and even after 5 s of idling nothing is started.
        splash.onRequestPermissionsResult(201, asked, new int[] {denied, denied});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Permission not granted...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        int granted = PackageManager.PERMISSION_GRANTED;
        // Granting both opens the home screen at once, with no idling in between.
        splash.onRequestPermissionsResult(201, asked, new int[] {granted, granted});
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
    }
}
