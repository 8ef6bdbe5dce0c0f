/*
 * Robolectric tests for the Act_ screens: the launcher that fills AdConfig from a local server and
 * then opens home, the gallery that lists saved PNGs, the share screen and the privacy page. Each
 * test builds its activity, drives it with clicks, dialog buttons and idle time on the main
 * looper, and reads the next started activity through TestSupport.started. The gallery and share
 * tests work on the GlowDoodles folder under external storage.
 */
package valnorex.magicdoodle.glowdraw.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.TestSupport;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActScreensTest {
    /**
     * Tests create PNGs in this folder through TestSupport.png, or put a plain file in its place.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "GlowDoodles");

    @Test
    public void launcherFillsAdConfigFromTheDatabaseThenOpensHome() throws Exception {
        // The finally block stops the server, so later tests run with no server, as the test that
        // expects a server error does.
        LocalServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            Act_Launcher launcher = Robolectric.buildActivity(Act_Launcher.class).setup().get();
            // Polls until adUrl holds the served value, then checks that other fields hold their
            // served values too.
            TestSupport.waitFor(() -> AdConfig.adUrl.equals("fb-ad-url"));
            assertEquals("fb-admob-appid", AdConfig.admobAppId);
            assertEquals("fb-admob-banner", AdConfig.admobBanner);
            assertEquals("fb-app-privacy", AdConfig.privacyPolicy);
            assertEquals("fb-ironsource-id", AdConfig.ironSourceId);
            // Idling 4900 ms starts nothing and 100 ms more opens StartActivity, so the launcher's
            // delay before home is above 4900 ms and at most 5000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertNull(shadowOf(launcher).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(StartActivity.class.getName(), TestSupport.started(launcher));
            // The launcher finishes itself as it opens home.
            assertTrue(launcher.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void launcherWithoutTheDatabaseToastsAndStillOpensHome() throws Exception {
        Act_Launcher launcher = Robolectric.buildActivity(Act_Launcher.class).setup().get();
        // With no server running the load fails, and only the prefix of the toast text is checked.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Issue"));
        // Five seconds of idle covers the delay, so a failed load still leads home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(StartActivity.class.getName(), TestSupport.started(launcher));
    }

    @Test
    public void launcherLeftBeforeTheDelayOpensNoHome() {
        // Back is pressed and the activity destroyed before any idle time, and no home may open
        // even after six seconds, past the delay.
        ActivityController<Act_Launcher> controller = Robolectric.buildActivity(Act_Launcher.class).setup();
        Act_Launcher launcher = controller.get();
        launcher.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void myDrawingListsTheSavedPngs() throws Exception {
        TestSupport.png("Doodle_1.png");
        TestSupport.png("Doodle_2.png");
        // A text file beside the two PNGs must not be counted, so the grid holds 2 items.
        new File(folder, "notes.txt").createNewFile();
        // The adapter is static and can outlive earlier tests; clearing it lets waitFor see only
        // the one this activity builds.
        Act_MyDrawing.imageGridAdapter = null;
        Act_MyDrawing gallery = Robolectric.buildActivity(Act_MyDrawing.class).setup().get();
        TestSupport.waitFor(() -> Act_MyDrawing.imageGridAdapter != null);
        assertEquals(2, Act_MyDrawing.imageGridAdapter.getCount());
        gallery.findViewById(R.id.backbtn).performClick();
        assertEquals(StartActivity.class.getName(), TestSupport.started(gallery));
    }

    @Test
    public void myDrawingOfAFolderThatCannotBeListedIsEmpty() throws Exception {
        // A plain file where the folder should be cannot be listed, and the adapter is still
        // built, with 0 items.
        folder.createNewFile();
        Act_MyDrawing.imageGridAdapter = null;
        Robolectric.buildActivity(Act_MyDrawing.class).setup();
        TestSupport.waitFor(() -> Act_MyDrawing.imageGridAdapter != null);
        assertEquals(0, Act_MyDrawing.imageGridAdapter.getCount());
    }

    @Test
    public void shareSendsToEachAppAndDeletes() throws Exception {
        File file = TestSupport.png("Doodle_3.png");
        Activity share = Robolectric.buildActivity(Act_Share.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        ImageView image = share.findViewById(R.id.displayimage);
        // The 30-pixel width of the test PNG shows that the file named in the intent data was
        // decoded into the view.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Each of the three app buttons pins the send intent to its own package and the More
        // button leaves it open. All four wrap it in a chooser and pass the file as a content URI
        // from the app's provider.
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.instagram, R.id.more};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://valnorex.magicdoodle.glowdraw.provider/external/GlowDoodles/Doodle_3.png",
                    stream.toString());
        }

        share.findViewById(R.id.delete).performClick();
        // Confirming the delete dialog and idling the looper removes the file and returns home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(StartActivity.class.getName(), TestSupport.started(share));
    }

    @Test
    public void privacyLoadsThePageAndBackGoesHome() {
        Activity privacy = Robolectric.buildActivity(Act_Privacy.class).setup().get();
        assertEquals("https://privacy-policy.example/",
                shadowOf((WebView) privacy.findViewById(R.id.webV)).getLastLoadedUrl());
        // Back from the privacy page opens StartActivity.
        privacy.findViewById(R.id.backbtn).performClick();
        assertEquals(StartActivity.class.getName(), TestSupport.started(privacy));
    }
}
