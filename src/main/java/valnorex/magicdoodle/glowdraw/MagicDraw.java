/*
 * Records mirrored glow strokes into a stack of layer bitmaps and composes them into gBitmap with
 * undo and redo. A touch runs setPoint, then actionDown, actionMove and actionUp, and each step
 * drives one MagicPatch per mirror line at the mirror's coordinates. A finished stroke lands in
 * canvases[activeCount]; once the stack is full, the oldest layer is flattened into gBmpBuf. draw
 * paints gBitmap and then the strokes still in progress.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class MagicDraw {
	Context context;

	int displayWidth;
	int displayHeight;
	
	Bitmap.Config gConfig;
	/**
	 * Flattened base: the background plus every layer shifted out of the undo stack.
	 */
	Bitmap gBmpBuf;
	Canvas gCnvBuf;
	
	public Bitmap gBitmap;
	Canvas gCanvas;
	
	/**
	 * Loop counter shared as a field, so a method looping with it must not call another that also
	 * uses it.
	 */
	int indx;

	public Palette palette;
	public Mirror mirror;
	
	public MagicPaint brush;					// brush
	MagicPatch[] patches;				// one patch per mirror line

	float dX = 0.0f;
	float dY = 0.0f;
	
	int 	colorBg;

	static final int MAX_UNDO		= 10;
	
	/**
	 * Only the first maxAc entries are allocated and used; layers below undoIndex are visible, and
	 * those from undoIndex up to activeCount can be redone.
	 */
	Bitmap[] bitmaps;
	Canvas[] canvases;
	int activeCount;
	int undoIndex;
	/**
	 * Set to 1 by undo or redo; the next actionDown then drops the redo layers by setting
	 * activeCount to undoIndex.
	 */
	int lock;
	int maxAc;
	
	// center
	int modeCenter = 0;
	int stateCenter = 0;
	
	public MagicDraw(Context context, int width, int height) {
		bitmaps = new Bitmap[] {
			null, null, null, null, null, null, null, null, null, null, null, null
		};
		canvases = new Canvas[] {
			null, null, null, null, null, null, null, null, null, null, null, null
		};
		activeCount = 0;
		undoIndex = 0;
		lock = 0;
		maxAc = MAX_UNDO;
		modeCenter = 0;
		
		patches = new MagicPatch[] {
			null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null			
		};

		stateCenter = 0;

		this.context = context;
		displayWidth = width;
		displayHeight = height;
		
		colorBg = 0xffffffff;
		
		brush = new MagicPaint(context);
		
		// Twenty patches are made, so mirror.lines must stay at or below 20.
		for (indx =0; indx< 20; indx ++ ) {
			patches[indx] = new MagicPatch(context, brush);
		}

		mirror = new Mirror(width, height);

		gConfig = Bitmap.Config.ARGB_8888; 
		gBitmap = Bitmap.createBitmap(width, height, gConfig);
		gCanvas = new Canvas(gBitmap); 

		palette = new Palette();
		
		// center
		modeCenter = 0;
		stateCenter = 0;
		
		for (int i = 0; i < maxAc; i ++) {
			bitmaps[i] = Bitmap.createBitmap(width, height, gConfig);
			canvases[i] = new Canvas(bitmaps[i]); 
		}
		gBmpBuf = Bitmap.createBitmap(width, height, gConfig);
		gCnvBuf = new Canvas(gBmpBuf);
		clear(0xffffffff);
	}

	public void setPoint(float x, float y) {
		// In centre mode the first point of a stroke sets an offset that moves it to the display
		// centre, e.g. on 1080 by 1920 a touch at (300,500) gives dX 240 and dY 460, so the mirror
		// gets (540,960). actionDown sets stateCenter to 0, which fixes the offset for the rest of
		// the stroke, and patches subtract it back.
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
		for (indx = 0; indx < mirror.lines; indx ++) {
			// With palette mode 2 each mirror line asks the palette for its own color; otherwise
			// all lines share the first color.
			if (palette.mode == 2)
				color = palette.getColor();
			patches[indx].setColor(color);
			patches[indx].down(mirror.gx[indx]-dX, mirror.gy[indx]-dY);
		}
		if (lock == 1) {
			lock = 0;
			activeCount = undoIndex;
		} 
		// The layer the stroke will be committed to is emptied first, since it may still hold an
		// undone or rotated stroke.
		_clear(canvases[activeCount]);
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
			patches[indx].up(mirror.gx[indx]-dX, mirror.gy[indx]-dY, canvases[activeCount]);
		}
		// With maxAc 10, the tenth stroke goes into layer 9; layer 0 is then merged into gBmpBuf,
		// cleared and rotated to index 9, so the new stroke sits at 8 and activeCount stays 9. At
		// most nine strokes can therefore be undone.
		if (activeCount < maxAc - 1) {
			activeCount ++;
		} else { // shift
			gCnvBuf.drawBitmap(bitmaps[0], 0,0, null);
			
			_clear(canvases[0]);
			Bitmap bmpx = bitmaps[0];
			Canvas canx = canvases[0];
			
			for (int i = 0; i < maxAc-1; i ++) {
				bitmaps[i] = bitmaps[i+1];
				canvases[i] = canvases[i+1]; 
			}
			bitmaps[maxAc-1] = bmpx;
			canvases[maxAc-1] = canx; 
		}
		undoIndex = activeCount;
		dravRu();
	}

	/**
	 * Rebuilds gBitmap from the flattened base and the visible layers 0 to undoIndex-1, in order.
	 */
	void dravRu() {
		_clear(gCanvas);
		gCanvas.drawBitmap(gBmpBuf, 0, 0, null);
		for (indx = 0; indx < undoIndex; indx ++) {
			gCanvas.drawBitmap(bitmaps[indx], 0, 0, null);	
		}
	}
	
	/**
	 * Returns 1 if a layer was hidden and 0 if none remain. E.g. after three strokes undo moves
	 * undoIndex from 3 to 2; the next actionDown sets activeCount to 2, so the undone stroke can
	 * no longer be redone.
	 */
	public int undo() {
		if (undoIndex <= 0)
			return 0;
		lock = 1;
		undoIndex --;
		dravRu();
		return 1;
	}
	
	/**
	 * Returns 1 if an undone layer was shown again, and 0 when undoIndex already equals
	 * activeCount.
	 */
	public int redo() {
		if (undoIndex >= activeCount)
			return 0;
		lock = 1;
		undoIndex ++;
		dravRu();
		return 1;
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(gBitmap, 0, 0, null);
		for (indx = 0; indx < mirror.lines; indx ++) {
			patches[indx].draw(canvas);
		}
	}	
	
	void _clear(Canvas canvas) {
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
	}
	
	void clearBg(Canvas canvas) {
		canvas.drawColor(colorBg);
	}
	
	void setColorBg(int color) {
		colorBg = color;
	}
	
	/**
	 * Clears the layers to transparent and fills the base and the composite with cBg. Also zeroes
	 * the counters and resets the brush, centre mode, mirror mode and palette.
	 */
	public void clear(int cBg) {
		setColorBg(cBg);
		for (int i = 0; i < maxAc; i ++) {
			_clear(canvases[i]);
		}
		clearBg(gCnvBuf);
		clearBg(gCanvas);
		activeCount = 0;
		undoIndex = 0;
		brush.clear();
		setCenter0();
		mirror.setMode(29);
		palette.init();
	}
}
