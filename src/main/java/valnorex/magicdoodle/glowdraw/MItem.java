/*
 * Holds a one-character type and a position stored as shorts; the float constructor truncates, so
 * 12.9f becomes 12.
 */
package valnorex.magicdoodle.glowdraw;

public class MItem {
	char	type;
	public short	posX;
	public short	posY;

	public MItem(char t) {
		type  = t;
		posX = 0;
		posY = 0;	
	}
	public MItem(char t, float px, float py) {
		type  = t;
		posX = (short) px;
		posY = (short) py;
	}
	public MItem(char t, short px, short py) {
		type  = t;
		posX = px;
		posY = py;
	}
	public MItem(char t, short px) {
		type  = t;
		posX = px;
		posY = 0;
	}
}
