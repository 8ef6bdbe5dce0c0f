/*
 * Robolectric tests of the drawing core, run without any activity: the point sets Mirror builds in
 * rotation modes, saving and loading a Mult recording, the MagicDraw undo and redo history, and
 * Palette's random colours. Native graphics mode lets MagicDraw's bitmap be read back pixel by
 * pixel, and the stroke and lit helpers rely on that.
 */
package valnorex.magicdoodle.glowdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingRulesTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks point i of the mirror's current point set, allowing 0.01 for rounding in the rotated
     * coordinates.
     */
    static void assertPoint(Mirror mirror, int i, double x, double y) {
        assertEquals("x" + i, x, mirror.gx[i], 0.01);
        assertEquals("y" + i, y, mirror.gy[i], 0.01);
    }

    @Test
    public void rotationModeTurnsPointsAboveAndBelowTheCentre() {
        // A 200 by 300 mirror has its centre at 100,150, so the point 130,190 is offset 30,40 from
        // it. Mode 14 gives four points, each turning the previous offset a quarter: 40,-30, then
        // -30,-40, then -40,30.
        Mirror mirror = new Mirror(200, 300);
        mirror.setMode(14);
        mirror.setPoint(130, 190);
        assertEquals(4, mirror.lines);
        assertPoint(mirror, 0, 130, 190);
        assertPoint(mirror, 1, 140, 120);
        assertPoint(mirror, 2, 70, 110);
        assertPoint(mirror, 3, 60, 180);

        // The point 130,110 lies above the centre, at offset 30,-40, and turns the same way:
        // -40,-30, then -30,40, then 40,30.
        mirror.setPoint(130, 110);
        assertPoint(mirror, 1, 60, 120);
        assertPoint(mirror, 2, 70, 190);
        assertPoint(mirror, 3, 140, 180);
    }

    @Test
    public void rotationWithReflectionModeAddsMirrorImages() {
        Mirror mirror = new Mirror(200, 300);
        mirror.setMode(23);
        mirror.setPoint(130, 190);
        assertEquals(6, mirror.lines);
        // Points 1 and 2 are the 30,40 offset turned by 120 and 240 degrees about the centre.
        for (int i = 1; i < 3; i++) {
            double sin = Math.sin(i * 2 * Math.PI / 3), cos = Math.cos(i * 2 * Math.PI / 3);
            assertPoint(mirror, i, 100 + 30 * cos + 40 * sin, 150 + 40 * cos - 30 * sin);
        }
        // Points 3 to 5 reflect points 0 to 2 across the vertical line x = 100, which is why x
        // becomes 200 minus x.
        for (int i = 0; i < 3; i++) {
            assertPoint(mirror, i + 3, 200 - mirror.gx[i], mirror.gy[i]);
        }
    }

    @Test
    public void recordingSurvivesSaveAndLoadWithItsColours() throws Exception {
        Mult mult = new Mult(context);
        mult.setColor(0xFF336699);
        mult.setColorBg(0x80FF8001);
        mult.addMirrorMode(23);
        // After save and load, 12.9 comes back as 12, and the half-transparent background colour
        // comes back with full alpha.
        mult.addEvent(0, 12.9f, 300f);
        File file = File.createTempFile("doodle", ".mlt");
        mult.save(file);

        Mult loaded = new Mult(context);
        loaded.load(file);
        loaded.startPlay();
        // Playback returns each item's type in recording order: colour 3, background 9, mirror 4
        // with the mode in posX, and touch 0. It returns -1 once the end is reached.
        assertEquals(3, loaded.nextPlay());
        assertEquals(0xFF336699, loaded.getColor());
        assertEquals(9, loaded.nextPlay());
        assertEquals(0xFFFF8001, loaded.getColor());
        assertEquals(4, loaded.nextPlay());
        assertEquals(23, loaded.mItem.posX);
        assertEquals(0, loaded.nextPlay());
        assertEquals(12, loaded.mItem.posX);
        assertEquals(300, loaded.mItem.posY);
        assertEquals(-1, loaded.nextPlay());
        assertEquals(1, loaded.isEnd());
    }

    /**
     * Draws one vertical stroke at the given x from y 100 to 110. lit then tests the pixel at y
     * 105 against the black background.
     */
    static void stroke(MagicDraw draw, float x) {
        draw.setPoint(x, 100);
        draw.actionDown();
        draw.setPoint(x, 110);
        draw.actionMove();
        draw.actionUp();
    }

    static boolean lit(MagicDraw draw, float x) {
        return draw.gBitmap.getPixel((int) x, 105) != Color.BLACK;
    }

    @Test
    public void historyKeepsTenStepsAndFlattensOlderStrokes() {
        MagicDraw draw = new MagicDraw(context, 400, 200);
        draw.clear(Color.BLACK);
        draw.mirror.setMode(1);
        // Twelve strokes at x from 20 to 350, 30 apart.
        for (int i = 0; i < 12; i++) {
            stroke(draw, 20 + 30 * i);
        }
        int undone = 0;
        while (draw.undo() == 1) undone++;
        // Only nine undos succeed and the first three strokes stay lit. So the history holds ten
        // states, and the oldest strokes are flattened into the base image.
        assertEquals(9, undone);
        assertTrue(lit(draw, 20));
        assertTrue(lit(draw, 50));
        assertTrue(lit(draw, 80));
        assertTrue(!lit(draw, 110));
        assertTrue(!lit(draw, 350));
        while (draw.redo() == 1) undone--;
        assertEquals(0, undone);
        assertTrue(lit(draw, 350));
    }

    @Test
    public void newStrokeAfterUndoDropsRedo() {
        MagicDraw draw = new MagicDraw(context, 400, 200);
        draw.clear(Color.BLACK);
        draw.mirror.setMode(1);
        stroke(draw, 20);
        stroke(draw, 50);
        stroke(draw, 80);
        draw.undo();
        draw.undo();
        // A stroke made after two undos drops the undone strokes, so redo returns 0 and x 50 stays
        // dark.
        stroke(draw, 110);
        assertEquals(0, draw.redo());
        assertTrue(lit(draw, 20));
        assertTrue(!lit(draw, 50));
        assertTrue(lit(draw, 110));
    }

    @Test
    public void randomColourNeverRepeatsTheLast() {
        Palette palette = new Palette();
        palette.setRandom();
        int last = palette.getColor();
        // Over 2000 draws in random mode, no colour equals the one before it.
        for (int i = 0; i < 2000; i++) {
            int next = palette.getColor();
            assertNotEquals(last, next);
            last = next;
        }
    }
}
