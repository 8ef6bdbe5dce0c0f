/*
 * Keeps an in-memory list of drawing events, each a type code with two values, so a drawing can be
 * replayed and stored in a file. Touch events carry coordinates, setColor and setColorBg pack a
 * color into the two values, and the other recorders add a fixed code with zeros. Playback needs
 * startPlay, then repeated nextPlay calls; the current item stays in mItem for getColor.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Recorded drawing events for playback
 */
public class Mult {
	Context context;
	List<MItem> items;
	
	/**
	 * Playback cursor and end. iPlayMax is fixed at startPlay, so items added during playback are
	 * not reached.
	 */
	int iPlay = 0;
	int iPlayMax = 0;
	public MItem mItem;
	
	String myFolder;
	
	public Mult(Context context) {
		this.context = context;
		myFolder = this.context.getResources().getString(R.string.myFolder);
		items = new ArrayList<MItem>();
	}
	
	public void clear() {
		items.clear();
	}
	
	public void startPlay() {
		iPlay = 0;
		iPlayMax = items.size();
	}
		
	public int nextPlay() {
		// Returns -1 once past the end; otherwise it returns the item's type code.
		if(iPlay >= iPlayMax) return -1;
		mItem = items.get(iPlay);
		iPlay++;
		return mItem.type;
	}
	
	int isEnd() {
		if(iPlay >= iPlayMax) return 1; else return 0;
	}
	
	public void addEvent(int a, float x, float y) {
		items.add(new MItem((char)a,x,y));
	}
	
	void addMode(int a) {
		items.add(new MItem((char)a));
	}	

	public void setColor(int c) {
		// Keeps the low 16 bits in posX and bits 16 to 23 in posY, dropping alpha; for example,
		// 0xFF123456 stores 0x3456 and 0x12.
		items.add(new MItem((char)3,(short)(c & 0xFFFF),(short)(((c & 0xFF0000) >> 16))));
	}
	
	public void setRandom() {
		items.add(new MItem((char)5,0.0f,0.0f));
	}
	
	public void setRandom2() {
		items.add(new MItem((char)6,0.0f,0.0f));
	}
	
	public void setCenter0() {
		items.add(new MItem((char)7,0.0f,0.0f));
	}

	public void setCenter1() {
		items.add(new MItem((char)8,0.0f,0.0f));
	}

	public void setColorBg(int c) {
		items.add(new MItem((char)9,(short)(c & 0xFFFF),(short)(((c & 0xFF0000) >> 16))));
	}
	
	public void setBrush1() {
		items.add(new MItem((char)11,0.0f,0.0f));
	}

	public void setBrush2() {
		items.add(new MItem((char)12,0.0f,0.0f));
	}

	public void setBrush3() {
		items.add(new MItem((char)13,0.0f,0.0f));
	}
	
	public void setBrush4() {
		items.add(new MItem((char)14,0.0f,0.0f));
	}

	public void addMirrorMode(int a) {
		items.add(new MItem((char)4,(short)a,0.0f));
	}
	
	public int getColor() {
		// Inverts setColor's packing with alpha forced to 0xFF. The 0xffff mask undoes sign
		// extension: 0xFF00FF80 is stored as short -128 and comes back as 0xFF80.
		int c = 0xff000000 | (mItem.posX & 0xffff) | ((mItem.posY << 16) & 0xff0000);
		return c;
	}
	
	/**
	 * Layout: an int count, then a char and two shorts per item, written through an
	 * ObjectOutputStream; load must read in the same order. IOExceptions are ignored, so a failed
	 * save may leave a partial file.
	 */
	void save(File file) {
		try (FileOutputStream fs = new FileOutputStream(file)) {
			ObjectOutputStream os = null; 
			try {
				os = new ObjectOutputStream(fs);
				int n = items.size();
				os.writeInt(n);
				MItem it;
				for(int i=0;i<n;i++) {
					it = items.get(i);
					os.writeChar(it.type);
					os.writeShort(it.posX);
					os.writeShort(it.posY);
				}
				os.flush();
				os.close();
				fs.close();
			} catch(IOException e) {
			}
		} catch(IOException e) {
		}
	}	
		
	/**
	 * Appends to items without clearing them first; on a read error, the items read so far stay in
	 * the list.
	 */
	void load(File file) {
		try (FileInputStream fs = new FileInputStream(file)) {
			ObjectInputStream os;
			try {
				os = new ObjectInputStream(fs);
				int n = os.readInt();
				char c;
				short a;
				short b;
				for(int i=0;i<n;i++) {
					c = os.readChar();
					a = os.readShort();
					b = os.readShort();
					items.add(new MItem(c,a,b));
				}
				os.close();
				fs.close();
			} catch(IOException e) {
			}
			
		} catch(IOException e) {
		}
	}

	File getTmpFile() {
		File path = new File(Environment.getExternalStorageDirectory().toString() + 
				"/" + myFolder + "/.tmp");
		path.mkdirs();
		File file = new File(path.toString(), "tmp.mlt");
		return file;
	}

	File getNameFile(String s) {
		File path = new File(Environment.getExternalStorageDirectory().toString() + 
				"/" + myFolder + "/.mlt");
		path.mkdirs();
		// Uses the first 13 characters of s; a shorter s throws StringIndexOutOfBoundsException.
		File file = new File(path.toString(), s.substring(0, 13)+".mlt");
		return file;
	}
	
	public void saveTmp() {
		save(getTmpFile());
	}
	
	public void loadTmp() {
		load(getTmpFile());
	}
	
	public void loadName(String s) {
		load(getNameFile(s));
	}
}
