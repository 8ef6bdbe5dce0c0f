/*
 * Exercises the drawing screen end to end. It picks a mirror mode from its dialog, draws one
 * stroke by touch, checks the stroke and its mirror image, then replays the recorded actions. It
 * next opens the player, waits until it has painted, saves, and checks the files left in the
 * drawings folder.
 */
package valnorex.magicdoodle.glowdraw.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.TestSupport;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelScreensTest {

    /**
     * Renders the player's canvas view and counts pixels that differ from the top-left one, taken
     * as background; the test waits until over 100 differ.
     */
    static int strokePixels(PlayActivity player) {
        Bitmap shown = Bitmap.createBitmap(player.screenWidth, player.screenHeight, Bitmap.Config.ARGB_8888);
        player.canvasView.draw(new Canvas(shown));
        int count = 0;
        for (int x = 0; x < shown.getWidth(); x++)
            for (int y = 0; y < shown.getHeight(); y++)
                if (shown.getPixel(x, y) != shown.getPixel(0, 0)) count++;
        return count;
    }

    @Test
    public void drawPlayAndSave() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = controller.get();
        act.mirrorButton.performClick();
        // The m02 choice is the one the player later reports as mirror mode 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.m02).performClick();
        // A stroke from x 190 to 200 at y 150; with the mirror, x 195 on the left and width minus
        // 195 on the right must both be painted.
        act.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 150, 0));
        act.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 150, 0));
        act.drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 150, 0));
        Bitmap drawn = act.canvasController.gBitmap;
        assertTrue(drawn.getPixel(195, 150) != Color.BLACK);
        assertTrue(drawn.getPixel(drawn.getWidth() - 195, 150) != Color.BLACK);
        act.toolController.startPlay();
        List<Integer> recorded = new ArrayList<>();
        // nextPlay returns -1 once the recording is used up; this one mirrored stroke must give
        // exactly these five types in this order.
        for (int type; (type = act.toolController.nextPlay()) != -1; ) recorded.add(type);
        assertEquals(List.of(9, 4, 0, 2, 1), recorded);

        act.playButton.performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity player = play.get();
        // Playback draws over time, so the looper is pumped until enough pixels have changed.
        TestSupport.waitFor(() -> strokePixels(player) > 100);
        assertEquals(2, player.doodleEngine.mirror.mode);
        Bitmap shown = Bitmap.createBitmap(player.screenWidth, player.screenHeight, Bitmap.Config.ARGB_8888);
        player.canvasView.draw(new Canvas(shown));
        // The corner pixel must stay background black.
        assertEquals(Color.BLACK, shown.getPixel(0, 0));
        play.pause().stop().destroy();

        // Saving returns to the home screen; the files are checked only after the activity is
        // destroyed and the looper has idled.
        act.saveButton.performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(Environment.getExternalStorageDirectory(), "GlowDoodles");
        // Exactly one PNG in the folder and one file in its .mlt subfolder after a single save.
        assertEquals(1, folder.listFiles((dir, name) -> name.endsWith(".png")).length);
        assertEquals(1, new File(folder, ".mlt").listFiles().length);
    }
}
