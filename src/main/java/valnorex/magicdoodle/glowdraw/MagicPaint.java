/*
 * Holds the two paints for a glow stroke: a wide blurred glow paint and a thin core paint drawn
 * over it. Sizes are given in dips and converted to pixels, then initBrush multiplies them by a
 * brush factor.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.util.TypedValue;

public class MagicPaint {
	Context context;
	Paint paint1 = new Paint(); // glow
	Paint paint2 = new Paint(); // core
	BlurMaskFilter mBlur;

	int baseGlowWidth;
	int baseCoreWidth;
	int baseBlurRadius;

	int glowWidth;
	int coreWidth;

	int blurRadius;
	
	public MagicPaint(Context context) {
		this.context = context;
		
		// E.g. at density 3 these give glow 30, core 6 and blur 24 pixels.
		baseGlowWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources()
						.getDisplayMetrics());
		baseCoreWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.getResources()
						.getDisplayMetrics());
		baseBlurRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources()
						.getDisplayMetrics());
		clear();
	}

	void clear() {
		initBrush2();
	}


	public void initBrush1() {
		initBrush(0.8);
	}

	public void initBrush2() {
		initBrush(1.0);
	}

	public void initBrush3() {
		initBrush(1.5);
	}

	public void initBrush4() {
		initBrush(2.0);
	}

	/**
	 * Sizes are truncated to int; R 1.5 at density 3 gives glow 45, core 9 and blur 36.
	 */
	void initBrush(double R) {
		glowWidth = (int) (R * baseGlowWidth);
		coreWidth = (int) (R * baseCoreWidth);
		blurRadius = (int) (R * baseBlurRadius);
		// The glow color is a fixed default until setColor is called; the core keeps its fixed
		// color.
		initPaint1(0xff00ff00, 200);
		initPaint2(0xffFFFFFF, 200);
	}

	/**
	 * Only the glow paint takes the stroke color; since setColor also sets alpha, it replaces the
	 * 200 alpha from initPaint1.
	 */
	void setColor(int color) {
		paint1.setColor(color);
	}
	
	void initPaint2(int color, int alpha) {
		paint2.setColor(color);
		paint2.setStrokeWidth(coreWidth);
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeJoin(Paint.Join.ROUND);
		paint2.setStrokeCap(Paint.Cap.ROUND);
		// Alpha is set after the color, because setting the color would overwrite it.
		paint2.setAlpha(alpha);
	}

	void initPaint1(int color, int alpha) {
		paint1.setColor(color);
		paint1.setStrokeWidth(glowWidth);
		paint1.setAntiAlias(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeJoin(Paint.Join.ROUND);
		paint1.setStrokeCap(Paint.Cap.ROUND);
		mBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		paint1.setMaskFilter(mBlur);
		paint1.setAlpha(alpha);
	}
}
