/*
 * Robolectric tests for the model screens: the My Creation grid of saved PNGs with its delete and
 * open actions, the single-image viewer and the privacy page. MediaStoreRows is registered under
 * the media authority, so the grid's media store deletes reach it and can be checked. answer
 * clicks a button on the newest alert dialog, and openMyCreation and openViewer build the screens
 * in the state each test needs. Image files are made with TestSupport.png in the GlowDoodles
 * folder under external storage.
 */
package valnorex.magicdoodle.glowdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import valnorex.magicdoodle.glowdraw.model.MyCreationActivity;
import valnorex.magicdoodle.glowdraw.model.PrivacyActivity;
import valnorex.magicdoodle.glowdraw.model.StartActivity;
import valnorex.magicdoodle.glowdraw.model.ViewActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationScreensTest {
    /** The device's media store, as far as deleting a row goes: it keeps the rows asked for. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Each delete appends the URI, selection and first argument joined by spaces; the checking
         * test compares this list to a one-entry list.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Needs at least one selection argument; the delete checked below passes the file's
            // canonical path.
            deleted.add(uri + " " + selection + " " + args[0]);
            // Reports one row deleted whatever URI or selection it is given.
            return 1;
        }
    }

    File folder = new File(Environment.getExternalStorageDirectory(), "GlowDoodles");

    /**
     * Clicks the given button on the newest AlertDialog, then idles the main looper so work posted
     * by the click runs before the caller asserts.
     */
    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    MyCreationActivity openMyCreation() throws Exception {
        // The adapter is static; clearing it first makes waitFor wait for the one this activity
        // builds rather than one left by an earlier open.
        MyCreationActivity.imageadapter = null;
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TestSupport.waitFor(() -> MyCreationActivity.imageadapter != null);
        return creation;
    }

    @Test
    public void myCreationListsPngsDeletesOnYesAndOpensViewer() throws Exception {
        // Without this registration the screen's delete on the media store has no provider to
        // reach, and nothing is recorded.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        File first = TestSupport.png("Doodle_1.png");
        File second = TestSupport.png("Doodle_2.png");
        // A non-PNG file next to the two PNGs is left out of the grid, which holds 2 items.
        new File(folder, "notes.txt").createNewFile();
        MyCreationActivity creation = openMyCreation();
        GridView grid = creation.findViewById(R.id.Image_list);
        CustomAdapter adapter = MyCreationActivity.imageadapter;
        assertEquals(adapter, grid.getAdapter());
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, grid);
        // The file at position 0 is not fixed, so its path is read from the adapter.
        String shown = (String) adapter.getItem(0);
        row.findViewById(R.id.btnDelete).performClick();
        // No keeps the file and both items. Yes deletes the file, removes the media store row
        // whose _data equals its canonical path, drops the item and shows a toast.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(shown).exists());
        assertEquals(2, adapter.getCount());
        row.findViewById(R.id.btnDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(shown).exists());
        assertEquals(List.of(MediaStore.Files.getContentUri("external") + " _data=? "
                + new File(shown).getCanonicalPath()), MediaStoreRows.deleted);
        assertEquals(1, adapter.getCount());
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        // Exactly one of the two PNGs remains, whichever one was at position 0.
        assertTrue(first.exists() ^ second.exists());

        // A fresh row view is fetched for the item now at position 0.
        row = adapter.getView(0, null, grid);
        row.findViewById(R.id.ivImageThumb).performClick();
        Intent view = shadowOf(creation).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), view.getComponent().getClassName());
        // Tapping a thumbnail opens ViewActivity with that item's path in the ImagePath extra.
        assertEquals(adapter.getItem(0), view.getStringExtra("ImagePath"));

        // Back from My Creation starts StartActivity.
        creation.onBackPressed();
        assertEquals(StartActivity.class.getName(), TestSupport.started(creation));
    }

    /**
     * Covers two empty cases: no PNGs saved, and a GlowDoodles path that is a plain file. Each
     * open builds a fresh adapter with 0 items.
     */
    @Test
    public void myCreationWithoutDrawingsShowsAnEmptyGrid() throws Exception {
        openMyCreation();
        assertEquals(0, MyCreationActivity.imageadapter.getCount());
        // a GlowDoodles that cannot be listed
        folder.createNewFile();
        openMyCreation();
        assertEquals(0, MyCreationActivity.imageadapter.getCount());
    }

    Activity openViewer(File file) {
        // The viewer gets the image path in ImagePath, and isfrommain is passed as the string 1.
        Intent intent = new Intent().putExtra("ImagePath", file.getPath()).putExtra("isfrommain", "1");
        return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    @Test
    public void viewerShowsSharesAndDeletes() throws Exception {
        File file = TestSupport.png("Doodle_3.png");
        Activity viewer = openViewer(file);
        ImageView image = viewer.findViewById(R.id.displayimage);
        // A width of 30 is the test PNG's, which shows the viewer decoded the given path.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Share wraps an image/png ACTION_SEND in a chooser and passes the file as a content URI
        // under the app's provider authority.
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("valnorex.magicdoodle.glowdraw.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/GlowDoodles/Doodle_3.png"));

        viewer.findViewById(R.id.delete).performClick();
        // No leaves the file and starts nothing. Yes deletes it, shows a toast, starts
        // StartActivity and finishes the viewer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        viewer.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("Image Deleted .", ShadowToast.getTextOfLatestToast());
        assertEquals(StartActivity.class.getName(), TestSupport.started(viewer));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerOfAMissingImageStaysEmptyAndBackReturnsToMyCreation() {
        Activity viewer = openViewer(new File(folder, "gone.png"));
        // A missing file still leaves a BitmapDrawable in the view, but one with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.displayimage)).getDrawable()).getBitmap());
        // Back from the viewer opens MyCreationActivity, not home.
        viewer.findViewById(R.id.back).performClick();
        assertEquals(MyCreationActivity.class.getName(), TestSupport.started(viewer));
    }

    @Test
    public void privacyLoadsThePolicyAndBackGoesHome() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The policy page is loaded from a fixed address, and back returns home.
        assertEquals("http://policies.example/advert/privacy_policy.php?a=Sample+Studio",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        privacy.findViewById(R.id.backbtn).performClick();
        assertEquals(StartActivity.class.getName(), TestSupport.started(privacy));
    }
}
