/*
 * Turns one touch point into a set of symmetric copies for drawing. setMode picks a symmetry mode
 * and looks up how many points that mode produces, and setPoint dispatches to the matching mirrorN
 * method, which writes the copies into the parallel arrays gx and gy, with the input point at
 * index 0. Rotational modes measure the point's angle and distance from the center (x0, y0) once,
 * then place copies at equal angle steps around it. The combined modes then reflect every rotated
 * copy across the vertical mid-line. getRes maps a mode to its icon resource.
 */
package valnorex.magicdoodle.glowdraw;

/**
 *
 * Mirror doodle
 */
public class Mirror {

	/**
	 * Center of rotation: the middle of the canvas after setSize, and any point after setCenter.
	 */
	double x0;
	double y0;
	int width;
	int height;
	
	/**
	 * Indexed by mode, giving how many leading entries of gx and gy that mode writes. For example,
	 * mode 14 fills indices 0 to 3, so lns[14] is 4, and mode 29 fills 0 to 17, so lns[29] is 18.
	 * Every mode without a mirrorN case has 1.
	 */
	private int [] lns = {1,1,2,2,1,1,1,1,1,1,1,1,1,1,4,5,6,7,8,9,1,1,1,6,8,10,12,14,16,18};
	public int mode;
	
	/**
	 * Sized 20, while the largest mode writes 18 entries (indices 0 to 17).
	 */
	float gx[];
	float gy[];
	
	/**
	 * Polar form of the latest point, set by calcAlfaRadius and read by setPointMirror.
	 */
	double radius;
	double alfa;
	double dx;
	double dy;
	
	int lines;
	
	public Mirror(int width, int height) {
		setSize(width, height);
		gx = new float[20];
		gy = new float[20];
		// Starts in mode 29: nine-fold rotation plus reflections, 18 points.
		setMode(1+28);
		test = 0;
	}
	
	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		x0 = width/2.0;
		y0 = height/2.0;
	}
	
	void setCenter(float x0, float y0) {
		this.x0 = x0;
		this.y0 = y0;
	}
	
	public void setMode(int m) {
		mode = m;
		// A mode outside 0 to 29 throws ArrayIndexOutOfBoundsException, after mode has already
		// been assigned.
		lines = lns[mode];
	}
	
	void setPoint(float x, float y) {
		// Modes without a case leave gx and gy as the previous point left them.
		switch(mode) {
		case 1: mirror1(x, y); break;
		case 2: mirror2(x, y); break;
		case 3: mirror3(x, y); break;
		case 14: mirror14(x, y); break;
		case 15: mirror15(x, y); break;
		case 16: mirror16(x, y); break;
		case 17: mirror17(x, y); break;
		case 18: mirror18(x, y); break;
		case 19: mirror19(x, y); break;
		case 23: mirror23(x, y); break;
		case 24: mirror24(x, y); break;
		case 25: mirror25(x, y); break;
		case 26: mirror26(x, y); break;
		case 27: mirror27(x, y); break;
		case 28: mirror28(x, y); break;
		case 29: mirror29(x, y); break;
		default: break;
		}
	}

	void mirror1(float x, float y) {
		gx[0] = x;
		gy[0] = y;
	}
	
	void mirror2(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		// Reflects across the vertical mid-line, so with width 400 an x of 100 becomes 300.
		gx[1] = width-x;
		gy[1] = y;
	}
	
	void mirror3(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		gx[1] = x;
		// Reflects across the horizontal mid-line, mapping y to height - y.
		gy[1] = height-y;
	}

	/**
	 * Reflects about the vertical line x = width/2, not about x0, so after setCenter the axis
	 * stays at mid-width. The source index must already be filled.
	 */
	void mirror_x(int ix, int ixNew) {
		gx[ixNew] = width-gx[ix];
		gy[ixNew] = gy[ix];
	}
	
	/**
	 * Measures the angle alfa from the +y axis, so that x = radius*sin and y = radius*cos. Offsets
	 * under 0.1 in size become +0.1, which keeps radius above zero and dx/radius defined. A point
	 * exactly on the center is therefore treated as (0.1, 0.1) away. asin only returns -π/2 to
	 * π/2, so alfa cannot tell above from below the center; dy keeps that for setPointMirror.
	 */
	void calcAlfaRadius(float x, float y) {
		dx = x-x0;
		dy = y-y0;
		if(Math.abs(dx) < 0.1) dx = 0.1;
		if(Math.abs(dy) < 0.1) dy = 0.1;
		radius = dx*dx+dy*dy;
		if(radius < 0.1) radius = 0.1;
		radius = Math.sqrt(radius);
		alfa = Math.asin(dx/radius);
	}
	
	// Rotates the current point by angle a around the center
	void setPointMirror(int ix, double a) {
		// Uses alfa+a when dy >= 0 and overwrites it with π - alfa + a when dy < 0, recovering the
		// lost half. Example with center (0,0) and point (0.1, -10): alfa ≈ 0.01, and for a = 0, π
		// - 0.01 gives sin ≈ 0.01 and cos ≈ -1, reproducing (0.1, -10). calcAlfaRadius must have
		// run for the same point first.
		double b = alfa+a;
		gx[ix] = (float)(radius*Math.sin(b)+x0);
		gy[ix] = (float)(radius*Math.cos(b)+y0);
		if(dy < 0) {
			b = Math.PI-alfa+a;
			gx[ix] = (float)(radius*Math.sin(b)+x0);
			gy[ix] = (float)(radius*Math.cos(b)+y0);			
		}
	}
	
	double test;
	
	/**
	 * Four-fold rotation: copies at 90°, 180° and 270° fill indices 1 to 3.
	 */
	void mirror14(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		// Must precede setPointMirror, which reads radius, alfa and dy.
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 1.5707963267948966); //90
		setPointMirror(2, Math.PI); //180
		setPointMirror(3, 4.71238898038469); //270
	}
	
	/**
	 * Five-fold rotation in steps of 72°, filling indices 1 to 4.
	 */
	void mirror15(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 1.2566370614359172); //72
		setPointMirror(2, 2.5132741228718345); //144
		setPointMirror(3, 3.7699111843077517); //216
		setPointMirror(4, 5.026548245743669); //288
	}

	/**
	 * Six-fold rotation in steps of π/3, filling indices 1 to 5.
	 */
	void mirror16(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 1.0471975511965976);
		setPointMirror(2, 2.0943951023931953);
		setPointMirror(3, Math.PI);
		setPointMirror(4, 4.1887902047863905);
		setPointMirror(5, 5.235987755982988);
	}

	/**
	 * Seven-fold rotation in steps of 2π/7, filling indices 1 to 6.
	 */
	void mirror17(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 0.8975979010256552);
		setPointMirror(2, 1.7951958020513104);
		setPointMirror(3, 2.6927937030769655);
		setPointMirror(4, 3.5903916041026207);
		setPointMirror(5, 4.487989505128276);
		setPointMirror(6, 5.385587406153931);
	}

	/**
	 * Eight-fold rotation in steps of π/4, filling indices 1 to 7.
	 */
	void mirror18(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 0.7853981633974483);
		setPointMirror(2, 1.5707963267948966);
		setPointMirror(3, 2.356194490192345);
		setPointMirror(4, Math.PI);
		setPointMirror(5, 3.9269908169872414);
		setPointMirror(6, 4.71238898038469);
		setPointMirror(7, 5.497787143782138);
	}
	
	/**
	 * Nine-fold rotation in steps of 2π/9 (40°), filling indices 1 to 8.
	 */
	void mirror19(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 0.6981317007977318);
		setPointMirror(2, 1.3962634015954636);
		setPointMirror(3, 2.0943951023931953);
		setPointMirror(4, 2.792526803190927);
		setPointMirror(5, 3.490658503988659);
		setPointMirror(6, 4.1887902047863905);
		setPointMirror(7, 4.886921905584122);
		setPointMirror(8, 5.585053606381854);
	}

	/**
	 * Three-fold rotation (steps of 2π/3) fills indices 0 to 2, then each entry is reflected into
	 * index i+3, giving 6 points.
	 */
	void mirror23(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 2.0943951023931953);
		setPointMirror(2, 4.1887902047863905);
		// The reflections read the rotated entries, so they must come after the setPointMirror
		// calls.
		mirror_x(0,3);
		mirror_x(1,4);
		mirror_x(2,5);
	}
		
	/**
	 * Four-fold rotation, then the reflection of index i goes to i+4: 8 points.
	 */
	void mirror24(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		
		setPointMirror(1, 1.5707963267948966); 
		setPointMirror(2, Math.PI); 
		setPointMirror(3, 4.71238898038469); 
		mirror_x(0,4);
		mirror_x(1,5);
		mirror_x(2,6);
		mirror_x(3,7);
	}
		
	/**
	 * Five-fold rotation, with reflections into i+5: 10 points.
	 */
	void mirror25(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		setPointMirror(1, 1.2566370614359172); 
		setPointMirror(2, 2.5132741228718345);
		setPointMirror(3, 3.7699111843077517);
		setPointMirror(4, 5.026548245743669); 
		mirror_x(0,5);
		mirror_x(1,6);
		mirror_x(2,7);
		mirror_x(3,8);
		mirror_x(4,9);
	}
		
	/**
	 * Six-fold rotation, with reflections into i+6: 12 points.
	 */
	void mirror26(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		
		setPointMirror(1, 1.0471975511965976); 
		setPointMirror(2, 2.0943951023931953); 
		setPointMirror(3, Math.PI); 
		setPointMirror(4, 4.1887902047863905); 
		setPointMirror(5, 5.235987755982988); 

		mirror_x(0,6);
		mirror_x(1,7);
		mirror_x(2,8);
		mirror_x(3,9);
		mirror_x(4,10);
		mirror_x(5,11);
	}

	/**
	 * Seven-fold rotation, with reflections into i+7: 14 points.
	 */
	void mirror27(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		
		setPointMirror(1, 0.8975979010256552); 
		setPointMirror(2, 1.7951958020513104); 
		setPointMirror(3, 2.6927937030769655); 
		setPointMirror(4, 3.5903916041026207); 
		setPointMirror(5, 4.487989505128276); 
		setPointMirror(6, 5.385587406153931); 

		mirror_x(0,7);
		mirror_x(1,8);
		mirror_x(2,9);
		mirror_x(3,10);
		mirror_x(4,11);
		mirror_x(5,12);
		mirror_x(6,13);
	}

	/**
	 * Eight-fold rotation, with reflections into i+8: 16 points.
	 */
	void mirror28(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		
		setPointMirror(1, 0.7853981633974483); 
		setPointMirror(2, 1.5707963267948966); 
		setPointMirror(3, 2.356194490192345); 
		setPointMirror(4, Math.PI); 
		setPointMirror(5, 3.9269908169872414); 
		setPointMirror(6, 4.71238898038469); 
		setPointMirror(7, 5.497787143782138); 

		mirror_x(0,8);
		mirror_x(1,9);
		mirror_x(2,10);
		mirror_x(3,11);
		mirror_x(4,12);
		mirror_x(5,13);
		mirror_x(6,14);
		mirror_x(7,15);
	}

	/**
	 * Nine-fold rotation, with reflections into i+9: 18 points.
	 */
	void mirror29(float x, float y) {
		gx[0] = x;
		gy[0] = y;
		calcAlfaRadius(x, y);
		test = alfa;
		
		setPointMirror(1, 0.6981317007977318); 
		setPointMirror(2, 1.3962634015954636); 
		setPointMirror(3, 2.0943951023931953); 
		setPointMirror(4, 2.792526803190927); 
		setPointMirror(5, 3.490658503988659); 
		setPointMirror(6, 4.1887902047863905); 
		setPointMirror(7, 4.886921905584122); 
		setPointMirror(8, 5.585053606381854); 

		mirror_x(0,9);
		mirror_x(1,10);
		mirror_x(2,11);
		mirror_x(3,12);
		mirror_x(4,13);
		mirror_x(5,14);
		mirror_x(6,15);
		mirror_x(7,16);
		mirror_x(8,17);
	}

	/**
	 * Any m without a case, including 29 and the one-point modes other than 1, returns
	 * R.drawable.m29.
	 */
	public int getRes(int m) {
		switch(m) {
		case 1: return R.drawable.m_0;
		case 2: return R.drawable.m_h;
		case 3: return R.drawable.m_v;
		case 14: return R.drawable.m14;
		case 15: return R.drawable.m15;
		case 16: return R.drawable.m16;
		case 17: return R.drawable.m17;
		case 18: return R.drawable.m18;
		case 19: return R.drawable.m19;
		case 23: return R.drawable.m23;
		case 24: return R.drawable.m24;
		case 25: return R.drawable.m25;
		case 26: return R.drawable.m26;
		case 27: return R.drawable.m27;
		case 28: return R.drawable.m28;
		default: return R.drawable.m29;
		}
	}
}
