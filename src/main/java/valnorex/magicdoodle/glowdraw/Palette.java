/*
 * Supplies stroke colors: either one fixed color from setColor, or a random pick from a table of
 * 25 opaque colors that differs from the previous pick.
 */
package valnorex.magicdoodle.glowdraw;

import java.util.Random;

/**
 *
 * Palette for doodle
 */
public class Palette {
	static int [] colors = {
			0xFFffffff,
			0xFF000000,
			0xFFffff00,
			0xFFcccc33,
			0xFFffcc00,
			0xFFcc9900,
			0xFFff6600,
			0xFFff3300,
			0xFFff0033,
			0xFFff0066,
			0xFFff00ff,
			0xFF9900cc,
			0xFF6600ff,
			0xFF330099,
			0xFF333399,
			0xFF3366ff,
			0xFF0033ff,
			0xFF00ffff,
			0xFF33ffcc,
			0xFF00cc99,
			0xFF33cc66,
			0xFF00ff66,
			0xFF00ff00,
			0xFF33cc00,
			0xFF00cc33,
	};				
	int index;
	int color;
	int mode;
	Random r;
	
	public Palette() {
		color = 0;
		mode = 1;
		r = new Random(1);
		init();
	}
	
	void init() {
		// Reseeding with 1 makes the random picks repeat the same sequence after every init.
		r.setSeed(1);
		index = r.nextInt(colors.length);
		color = 0;
		mode = 1;
	}
	
	public void setColor(int c) {
		mode = 0;
		color = c;
	}

	public void setRandom() {
		mode = 1;
	}

	public void setRandom2() {
		mode = 2;
	}
	
	int getColor() {
		// Any nonzero mode, 1 or 2, takes the random path here.
		if(mode==0) return color;
		int ix = 0;
		// Up to 100 tries to differ from the last index, so consecutive random colors differ.
		for(int i=0;i<100;i++) {
			ix = r.nextInt(colors.length);
			if(ix != index) break;
		}
		// If all 100 tries hit the previous index, that color repeats.
		index = ix;
		return colors[index];
	}
}
