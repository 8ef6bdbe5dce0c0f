/*
 * Performs the same mirrored glow drawing as MagicDraw but without an undo stack: each finished
 * stroke is drawn straight into gBitmap. A touch runs setPoint, actionDown, actionMove and
 * actionUp, with one MagicPatch per mirror line, all sharing one brush. draw shows gBitmap plus
 * the strokes in progress.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MagicDrawPlay {
	Context context;

	int displayWidth;
	int displayHeight;
	
	Bitmap.Config gConfig;
	Bitmap gBitmap;
	Canvas gCanvas;
	
	int indx;

	public Palette palette;
	public Mirror mirror;
	
	public MagicPaint brush;					// brush
	MagicPatch[] patches;				// one patch per mirror line
	
	float dX = 0.0f;
	float dY = 0.0f;

	// center
	int modeCenter = 0;
	int stateCenter = 0;
	
	public MagicDrawPlay(Context context, int width, int height) {
		patches = new MagicPatch[] {
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null			
		};

		modeCenter = 0;
		stateCenter = 0;
		
		this.context = context;
		displayWidth = width;
		displayHeight = height;
		
		brush = new MagicPaint(context);
		for (indx =0; indx< 20; indx ++ ) {
			patches[indx] = new MagicPatch(context, brush);
		}

		// The mirror starts at width by width; setSize below resizes it to the real height.
		mirror = new Mirror(width, width);

		gConfig = Bitmap.Config.ARGB_8888; 

		palette = new Palette();

		setSize(height);

		modeCenter = 0;
		stateCenter = 0;
	}

	/**
	 * Replaces the bitmap with a new one of the given height and fills it white, so any existing
	 * drawing is lost. Through clear it also resets the brush, centre mode, mirror and palette.
	 */
	void setSize(int height) {
		displayHeight = height;
		mirror.setSize(displayWidth, displayHeight);

		// init canvas
		gBitmap = Bitmap.createBitmap(displayWidth, displayHeight, gConfig);
		gCanvas = new Canvas(gBitmap);
		clear(0xffffffff);
	}
	
	public void setPoint(float x, float y) {
		// In centre mode the stroke's first point is shifted to the display centre; the offset
		// stays fixed until actionUp restores stateCenter.
		if (stateCenter == 2) {
			dX =  (displayWidth  / 2) - x;
			dY =  (displayHeight / 2) - y;
		}
		mirror.setPoint(dX + x, dY + y);
	}

	public void setCenter0() {
		setModeCenter(0);
	}
	public void setCenter1() {
		setModeCenter(1);
	}
	void setModeCenter(int mode) {
		modeCenter = mode;
		dX = 0.0f;
		dY = 0.0f;
		if (modeCenter == 1) {
			stateCenter = 2;
		} else{
			stateCenter = 0;	
		}
	}
	
	public void actionDown() {
		stateCenter = 0;
		int color = palette.getColor();
		// Only patches below mirror.lines are used; 20 exist, so lines must not exceed that.
		for (indx = 0; indx < mirror.lines; indx ++) {
			if (palette.mode == 2)
				color = palette.getColor();
			patches[indx].setColor(color);
			patches[indx].down(mirror.gx[indx]-dX, mirror.gy[indx]-dY);
		}
	}
	
	public void actionMove() {
		for (indx = 0; indx < mirror.lines; indx ++) {
			patches[indx].move(mirror.gx[indx]-dX, mirror.gy[indx]-dY);
		}
	}
	
	public void actionUp() {	
		if (modeCenter == 1) {
			stateCenter = 2;
		} else {
			stateCenter = 0;	
		}
		for (indx = 0; indx < mirror.lines; indx ++) {
			patches[indx].up(mirror.gx[indx]-dX, mirror.gy[indx]-dY, gCanvas);
		}
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(gBitmap, 0, 0, null);
		for (indx = 0; indx < mirror.lines; indx ++) {
			patches[indx].draw(canvas);
		}
	}
	
	/**
	 * Fills the canvas with color rather than clearing it to transparent.
	 */
	public void clear(int color) {
		gCanvas.drawColor(color);
		brush.clear();
		setCenter0();
		mirror.setMode(29);
		palette.init();
	}
}
