/*
 * Builds one stroke as a pair of identical paths, glow and core, drawn with the shared MagicPaint.
 * down starts the paths, move extends them, and up commits them to a canvas and empties them. draw
 * renders the unfinished stroke.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

public class MagicPatch {
	Context context;
	Path path1 = new Path(); // glow
	Path path2 = new Path(); // core
	private float mX, mY;
	MagicPaint brush;
	int color;
	public MagicPatch(Context context, MagicPaint brush) {
		this.context = context;
		this.brush = brush;
	}

	private static final float TOUCH_TOLERANCE = 4;

	void down(float x, float y) {
		path1.reset();
		path2.reset();
		path1.moveTo(x, y);
		path2.moveTo(x, y);
		mX = x;
		mY = y;
	}

	void move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Points closer than 4 pixels on both axes are skipped. Otherwise a quadratic curve runs
		// through the last point to the midpoint, e.g. from (100,100) to (110,100) it ends at
		// (105,100).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			path1.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			path2.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	void up(float x, float y, Canvas cnv) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx == 0){
			x += dx;
		}
		else if (dy == 0){
			y += dy;
		}
		path1.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		path2.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		
		mX = x;
		mY = y;
		mX = x;
		mY = y;
		
		// The brush is shared by all patches, so the color is set right before each draw.
		brush.setColor(color);
		
		cnv.drawPath(path1, brush.paint1);
		cnv.drawPath(path2, brush.paint2);
		
		path1.reset();
		path2.reset();
	}

	void draw(Canvas cnv) {
		brush.setColor(color);

		cnv.drawPath(path1, brush.paint1);
		cnv.drawPath(path2, brush.paint2);
	}
	
	void setColor(int c) {
		color = c;
	}
}
