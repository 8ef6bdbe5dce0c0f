/*
 * Robolectric tests of the drawing screen. They drive MainActivity through its buttons, its
 * dialogs and touch events on gview, then check the MagicDraw bitmap, its mirror, brush and
 * palette, and the Mult recording of each action. open builds a fresh activity before every test,
 * and close destroys it unless the test already did. stroke sends one down, move and up; types and
 * lastType read the recorded item types, and lit tests one drawing pixel against black. Saving to
 * GlowDoodles, replay in PlayActivity and the back dialog are covered too.
 */
package valnorex.magicdoodle.glowdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valnorex.magicdoodle.glowdraw.model.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity act;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
    }

    @After
    public void close() {
        // The save test destroys the activity itself, so close skips a second destroy.
        if (!act.isDestroyed()) controller.pause().stop().destroy();
    }

    /**
     * All three events use time 0 and meta state 0, and the up reuses the move's point.
     */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static List<Integer> types(Mult mult) {
        List<Integer> types = new ArrayList<>();
        for (MItem item : mult.items) types.add((int) item.type);
        return types;
    }

    static int lastType(Mult mult) {
        return mult.items.get(mult.items.size() - 1).type;
    }

    boolean lit(float x, float y) {
        return act.magicDraw.gBitmap.getPixel((int) x, (int) y) != Color.BLACK;
    }

    @Test
    public void touchesDrawMirroredGlowStrokesAndAreRecorded() {
        // Checks that gview has been laid out with real height before touches are sent to it.
        assertTrue(act.gview.getHeight() > act.magicDraw.displayHeight / 2);
        stroke(act.gview, 190, 150, 200, 150);
        Mirror mirror = act.magicDraw.mirror;
        // The screen starts in mirror mode 29, which gives 18 copies of each point, and every
        // copy's pixel is lit.
        assertEquals(29, mirror.mode);
        assertEquals(18, mirror.lines);
        for (int i = 0; i < 18; i++) {
            assertTrue("stroke " + i, lit(mirror.gx[i], mirror.gy[i]));
        }
        // The stroke does not reach the centre of the drawing, so the centre pixel stays black.
        assertFalse(lit(act.magicDraw.displayWidth / 2f, act.magicDraw.displayHeight / 2f));
        List<Integer> recorded = types(act.mult);
        // The down, move and up are recorded as types 0, 2 and 1, and the last one holds the up's
        // x of 200.
        assertEquals(List.of(0, 2, 1), recorded.subList(recorded.size() - 3, recorded.size()));
        assertEquals(200, act.mult.items.get(recorded.size() - 1).posX);
    }

    @Test
    public void mirrorDialogSetsEachModeAndCentre() {
        // The sixteen mirror buttons are listed in the same order as their modes and button icons.
        int[] ids = {R.id.m01, R.id.m02, R.id.m03, R.id.m14, R.id.m15, R.id.m16, R.id.m17, R.id.m18,
                R.id.m19, R.id.m23, R.id.m24, R.id.m25, R.id.m26, R.id.m27, R.id.m28, R.id.m29};
        int[] modes = {1, 2, 3, 14, 15, 16, 17, 18, 19, 23, 24, 25, 26, 27, 28, 29};
        int[] icons = {R.drawable.m_0, R.drawable.m_h, R.drawable.m_v, R.drawable.m14, R.drawable.m15,
                R.drawable.m16, R.drawable.m17, R.drawable.m18, R.drawable.m19, R.drawable.m23,
                R.drawable.m24, R.drawable.m25, R.drawable.m26, R.drawable.m27, R.drawable.m28,
                R.drawable.m29};
        // Each pick dismisses the dialog, sets the mode, records type 4 with the mode in posX, and
        // puts that mode's icon on the mirror button.
        for (int i = 0; i < ids.length; i++) {
            act.btnMirror.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(modes[i], act.magicDraw.mirror.mode);
            assertEquals(4, lastType(act.mult));
            assertEquals(modes[i], act.mult.items.get(act.mult.items.size() - 1).posX);
            assertEquals(icons[i], shadowOf(act.btnMirror.getBackground()).getCreatedFromResId());
        }
        act.btnMirror.performClick();
        // btncenter2 sets centre mode to 1 and records type 8; btncenter1 sets it back to 0 and
        // records type 7.
        ShadowDialog.getLatestDialog().findViewById(R.id.btncenter2).performClick();
        assertEquals(1, act.magicDraw.modeCenter);
        assertEquals(8, lastType(act.mult));
        act.btnMirror.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncenter1).performClick();
        assertEquals(0, act.magicDraw.modeCenter);
        assertEquals(7, lastType(act.mult));
    }

    @Test
    public void centreOnMirrorsAroundTheTouchedPoint() {
        // With centre mode on, a stroke from x 40 to 50 at y 60 is mirrored about the touched
        // point 40. So x 45 and its image at 35 are lit, while the drawing's centre stays dark.
        act.magicDraw.setCenter1();
        stroke(act.gview, 40, 60, 50, 60);
        assertTrue(lit(45, 60));
        assertTrue(lit(35, 60));
        assertFalse(lit(act.magicDraw.displayWidth / 2f, act.magicDraw.displayHeight / 2f));
    }

    @Test
    public void brushDialogSetsFourSizes() {
        int[] ids = {R.id.brush1, R.id.brush2, R.id.brush3, R.id.brush4};
        int[] icons = {R.drawable.brush1, R.drawable.brush2, R.drawable.brush3, R.drawable.brush4};
        // Each size scales baseGlowWidth and cuts the result to an int; for example, 1.5 times a
        // base of 25 gives 37. paint1 gets the same width, the picks record types 11 to 14, and
        // each sets its brush icon.
        double[] scale = {0.8, 1.0, 1.5, 2.0};
        for (int i = 0; i < 4; i++) {
            act.btnBrush.performClick();
            ShadowDialog.getLatestDialog().findViewById(ids[i]).performClick();
            MagicPaint brush = act.magicDraw.brush;
            assertEquals((int) (scale[i] * brush.baseGlowWidth), brush.glowWidth);
            assertEquals((int) (scale[i] * brush.baseGlowWidth), (int) brush.paint1.getStrokeWidth());
            assertEquals(11 + i, lastType(act.mult));
            assertEquals(icons[i], shadowOf(act.btnBrush.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void colourButtonCyclesAndToasts() {
        // Twelve clicks go through nine fixed colours, then Random and Rainbow mix, and the cycle
        // then resumes at Cyan rather than Blue.
        String[] names = {"Blue", "Cyan", "Green", "Red", "Yellow", "Orange", "Purple", "Light Blue",
                "Dark Green", "Random", "Rainbow mix", "Cyan"};
        int[] colours = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.YELLOW,
                Color.rgb(228, 147, 75), Color.rgb(249, 137, 245), Color.rgb(61, 129, 255),
                Color.rgb(34, 254, 11)};
        for (int i = 0; i < names.length; i++) {
            act.btnColor.performClick();
            assertEquals("Color Changed : " + names[i], ShadowToast.getTextOfLatestToast());
            Palette palette = act.magicDraw.palette;
            // Fixed colours set palette mode 0 and record type 3.
            if (i < colours.length) {
                assertEquals(0, palette.mode);
                assertEquals(colours[i], palette.color);
                assertEquals(3, lastType(act.mult));
                act.mult.startPlay();
                // Moves playback to the last item, so nextPlay replays only the colour just
                // recorded and must restore it.
                act.mult.iPlay = act.mult.items.size() - 1;
                act.mult.nextPlay();
                assertEquals(colours[i], act.mult.getColor());
            } else if (i < 11) {
                assertEquals(i - 8, palette.mode);
                assertEquals(i - 4, lastType(act.mult));
            }
        }
    }

    @Test
    public void undoRedoAndClear() {
        stroke(act.gview, 190, 150, 200, 150);
        // The first mirrored point of the stroke is the pixel watched through undo, redo and
        // clear.
        float x = act.magicDraw.mirror.gx[0], y = act.magicDraw.mirror.gy[0];
        act.btnUndo.performClick();
        assertFalse(lit(x, y));
        act.btnRedo.performClick();
        assertTrue(lit(x, y));
        act.btnClear.performClick();
        assertFalse(lit(x, y));
        // Clear empties the picture and resets the recording to a single type 9 item, and after it
        // undo has nothing to step back to.
        assertEquals(0, act.magicDraw.activeCount);
        assertEquals(List.of(9), types(act.mult));
        act.btnUndo.performClick();
        assertEquals(0, act.magicDraw.undoIndex);
    }

    @Test
    public void saveWritesPngThumbAndRecordingOnlyAfterATouch() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "GlowDoodles");
        // Before any touch, save starts nothing and shows no toast.
        act.btnSave.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        stroke(act.gview, 190, 150, 200, 150);
        act.btnSave.performClick();
        assertEquals("Doodle Saved ... Check It Out in My Creation.", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // A second save with no new touch also starts nothing, so only one set of files is
        // written.
        act.btnSave.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        controller.pause().stop().destroy();
        // Idling runs whatever the main looper still holds before the folder is listed.
        shadowOf(Looper.getMainLooper()).idle();

        // Saved drawings are named with two groups of six digits, and exactly one exists after the
        // two save clicks.
        File[] pngs = folder.listFiles((dir, name) -> name.matches("\\d{6}_\\d{6}\\.png"));
        assertEquals(1, pngs.length);
        // With inJustDecodeBounds set, only the image size is read, which is all these checks
        // need.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pngs[0].getPath(), bounds);
        // The PNG has the drawing's full height. The thumbnail in .thb is a square one third of
        // the display width on each side, and the recording in .mlt has the thumbnail's name with
        // mlt in place of png.
        assertEquals(act.magicDraw.displayHeight, bounds.outHeight);
        File[] thumbs = new File(folder, ".thb").listFiles();
        assertEquals(1, thumbs.length);
        BitmapFactory.decodeFile(thumbs[0].getPath(), bounds);
        assertEquals(act.magicDraw.displayWidth / 3, bounds.outWidth);
        assertEquals(act.magicDraw.displayWidth / 3, bounds.outHeight);
        File[] recordings = new File(folder, ".mlt").listFiles();
        assertEquals(thumbs[0].getName().replace("png", "mlt"), recordings[0].getName());
        Mult saved = new Mult(act);
        saved.load(recordings[0]);
        // The saved recording has the same item types as the one in memory.
        assertEquals(types(act.mult), types(saved));

        // delFiles given the thumbnail's name removes the PNG, the thumbnail and the recording
        // together.
        act.shareActivity.delFiles(thumbs[0].getName());
        assertFalse(pngs[0].exists() || thumbs[0].exists() || recordings[0].exists());
    }

    @Test
    public void playReplaysTheRecording() throws Exception {
        act.btnMirror.performClick();
        // Mirror mode 2 is chosen before drawing, so the replay can be checked by the mode it
        // restores.
        ShadowDialog.getLatestDialog().findViewById(R.id.m02).performClick();
        stroke(act.gview, 190, 150, 200, 150);
        act.btnPlay.performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());

        // The player is built from the intent MainActivity started, and it loads a recording with
        // the same item types.
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity player = play.get();
        assertEquals(types(act.mult), types(player.mult));
        // Waits until replay has reached the end of the recording.
        TestSupport.waitFor(() -> player.mult.isEnd() == 1);
        assertEquals(2, player.magicDraw.mirror.mode);
        int[] pixels = new int[player.magicDraw.displayWidth * player.magicDraw.displayHeight];
        player.magicDraw.gBitmap.getPixels(pixels, 0, player.magicDraw.displayWidth, 0, 0,
                player.magicDraw.displayWidth, player.magicDraw.displayHeight);
        // The first pixel is taken as the background and must be black. More than 100 other pixels
        // show that the replay drew strokes.
        int background = pixels[0], strokes = 0;
        assertEquals(Color.BLACK, background);
        for (int p : pixels) if (p != background) strokes++;
        assertTrue(strokes > 100);
        play.pause().stop().destroy();
    }

    @Test
    public void backAsksAndOnlyYesGoesHome() {
        act.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No dismisses the dialog and leaves the screen open with nothing started. Yes finishes
        // the screen and starts StartActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());

        act.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertEquals(StartActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
