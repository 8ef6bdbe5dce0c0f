/*
 * Runs the drawing screen: touches on the inner GraphicsView feed magicDraw, which renders them,
 * and mult, which records them, while toolbar buttons open small dialogs whose choices change
 * both. isChange marks strokes made since the last save, and modeWait is the step of the save
 * sequence that a Timer walks through every 100 ms, posting each step to the UI thread. Banner and
 * interstitial ads are rebuilt on each resume, an interstitial is shown after the save button, and
 * onDestroy cancels the timer and releases the ads.
 */
package valnorex.magicdoodle.glowdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.EnumSet;
import java.util.Timer;
import java.util.TimerTask;

import valnorex.magicdoodle.glowdraw.model.Ad_Ids;
import valnorex.magicdoodle.glowdraw.model.MyCreationActivity;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

/**
 * Drawing screen. Brush, colour and mirror changes go to both magicDraw and mult. The save buttons
 * save at once; the exit dialog's save runs as a three-step state machine driven by a timer.
 */
public class MainActivity extends Activity implements InterstitialAdListener{

	/**
	 * Screen size in pixels, read in onCreate; displayHeight is then reduced by 55 dp before both
	 * values size MagicDraw.
	 */
	int displayWidth;
	int displayHeight;

	GraphicsView gview;
	MainActivity act;

	ImageView btnPlay;
	ImageView btnUndo;
	ImageView btnRedo;
	ImageView btnClear;
	ImageView btnColor;
	ImageView btnSave;
	ImageView btnBrush;
	ImageView btnMirror;
	LinearLayout llmain;

	AlertDialog exitDialog;
	AlertDialog saveDialog;

	MagicDraw magicDraw;
	Mult mult;
	ShareActivity shareActivity;
	
	/**
	 * Background colour that gview.clear hands to mult; set to black in onCreate.
	 */
	int colorBg=0;
	/**
	 * Set to 1 by any touch on gview and back to 0 after each save; the save button does nothing
	 * while it is 0.
	 */
	int isChange=0;

	/**
	 * Set only by the exit dialog's Save; checked at step 3 of the wait sequence to finish the
	 * activity once the files are written.
	 */
	int isExit=0;
	
	Dialog dialogWait;
	int hideBtns;
	
    Timer timer;
    
    /**
     * Step of the timed save: 0 idle, 1 show the wait dialog, 2 save, 3 hide. The timer thread
     * reads it, and it changes in dialog listeners and in runnables on the UI thread.
     */
    int modeWait=0;
	
	/**
	 * Save starts the timed save-then-exit sequence, NotSave finishes without saving, and Cancel
	 * or a back-cancel leave the screen as it is.
	 */
	AlertDialog myExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("Exit");
		builder.setMessage("Do you want to save painting before quit?");
		builder.setPositiveButton("Save", new ExitSaveClickListener());
		builder.setNegativeButton("Cancel", new ExitCancelClickListener());
		builder.setNeutralButton("NotSave", new ExitNotSaveClickListener());
		builder.setCancelable(true);
		builder.setOnCancelListener(new ExitDialogCancelListener());
		AlertDialog dialog = builder.create();
		return dialog;
	}
	
	
	/**
	 * Yes saves at once and opens MyCreationActivity; No and cancel do nothing.
	 */
	AlertDialog mySaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("Save");
		builder.setMessage("Do you want to save painting?");
		builder.setPositiveButton("Yes", new SaveYesClickListener());
		builder.setNegativeButton("No", new SaveNoClickListener());
		builder.setCancelable(true);
		builder.setOnCancelListener(new SaveDialogCancelListener());
		AlertDialog dialog = builder.create();
		return dialog;
	}

	Palette palette;
	/**
	 * Position in ColorChangeClickListener's cycle. Clicks go Blue (0 to 1), Cyan, Green and on to
	 * Rainbow mix (10 to 1), after which the next click gives Cyan, so Blue comes only from the
	 * first click.
	 */
	int colorIndex=0;
	
	/**
	 * The view's tag must parse as an int and lie inside palette.colors, or parseInt or the array
	 * index throws.
	 */
	void initViewColorBg(ImageView obj,OnClickListener onClick) {
		obj.setOnClickListener(onClick);
		int value=Integer.parseInt(obj.getTag().toString());
		obj.setBackgroundColor(palette.colors[value]);
	}
	
	LinearLayout adSpace;
	AdView adView;
		
	@Override
	protected void onResume(){
		
		super.onResume();

		// The old banner is removed and destroyed before loadAds adds a new one, so repeated
		// resumes never stack banners in adSpace.
		adSpace.removeAllViews();
		if (adView != null) {
			adView.destroy();
			adView=null;
		}
		loadAds();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		act=this;
		displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();		

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);

		adSpace=findViewById(R.id.last);
		adSpace.setOrientation(LinearLayout.VERTICAL);
		
		colorBg=Color.BLACK;
		mult=new Mult(this);
		
		shareActivity=new ShareActivity(this);
		gview=new GraphicsView(this);

		llmain=findViewById(R.id.LinearLayout4);
		llmain.addView(gview);

		// Leaves 55 dp of height out of the canvas; at a density of 3.0 that is 165 px, so a 1920
		// px display gives MagicDraw 1755.
		displayHeight-=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, this.getResources()
				.getDisplayMetrics());

		magicDraw=new MagicDraw(this,displayWidth,displayHeight);
		// mult starts out with the same mirror mode magicDraw was built with.
		mult.addMirrorMode(magicDraw.mirror.mode);

		palette=new Palette();
		hideBtns=1;

		btnColor = findViewById(R.id.btn_color);
		btnColor.setOnClickListener(new ColorChangeClickListener());


		btnClear = findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(new ClearClickListener());

		btnSave = findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChange==0) return;
				// Ignored while the timed save is running, so the same painting is not written
				// twice at once.
				if(modeWait>0) return;
				
				// Saved here, before this screen finishes, since onDestroy cancels the timer.
				shareActivity.saveFiles(mult,magicDraw.gBitmap);
				isChange=0;

				// Called before StartActivity opens, using whichever ad source is ready first.
				showInterstitial();

				Toast.makeText(getApplicationContext(), "Doodle Saved ... Check It Out in My Creation.", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MainActivity.this, StartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		btnUndo = findViewById(R.id.btn_undo);
		btnUndo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				magicDraw.undo();
				gview.invalidate();
			}
		});
		
		btnRedo = findViewById(R.id.btn_redo);
		btnRedo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				magicDraw.redo();
				gview.invalidate();
			}
		});

		btnPlay = findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mult's state goes through saveTmp before PlayActivity opens with the file name
				// tmp.png.
				mult.saveTmp();
				Intent i=new Intent(act,PlayActivity.class);
				i.putExtra("fileName", "tmp.png");
				act.startActivity(i);
			}
		});

		btnBrush=findViewById(R.id.btn_brush);
		btnBrush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				final Dialog dialog=new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.brush);

				Button btnCancel=dialog.findViewById(R.id.btncancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
					}
				});


				// The tag picks the brush, 1 to 4; res defaults to brush1, so any other tag leaves
				// both brushes unchanged but still shows the brush1 image.
				OnClickListener oc=new OnClickListener() {
					@Override
					public void onClick(View view) {
						int idx=Integer.parseInt(view.getTag().toString());
						int res=R.drawable.brush1;

						switch(idx){
						case 1:
							magicDraw.brush.initBrush1();
							mult.setBrush1();
							break;
						case 2:
							res=R.drawable.brush2;
							magicDraw.brush.initBrush2();
							mult.setBrush2();
							break;
						case 3:
							res=R.drawable.brush3;
							magicDraw.brush.initBrush3();
							mult.setBrush3();
							break;
						case 4:
							res=R.drawable.brush4;
							magicDraw.brush.initBrush4();
							mult.setBrush4();
							break;
						}
						act.btnBrush.setBackgroundResource(res);
						dialog.cancel();
					}
				};

				dialog.findViewById(R.id.brush1).setOnClickListener(oc);
				dialog.findViewById(R.id.brush2).setOnClickListener(oc);
				dialog.findViewById(R.id.brush3).setOnClickListener(oc);
				dialog.findViewById(R.id.brush4).setOnClickListener(oc);

				dialog.show();
			}
		});
		// Canvas and recording both start on a black background.
		magicDraw.clear(Color.BLACK);	
		mult.setColorBg(Color.BLACK);

		btnMirror=findViewById(R.id.btn_mirror);
		btnMirror.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				final Dialog dialog=new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.mirror);

				OnClickListener oc=new OnClickListener() {

					@Override
					public void onClick(View v) {
						int idx=Integer.parseInt(v.getTag().toString());
						magicDraw.mirror.setMode(idx);
						// mult is given the mode the mirror stored after setMode, not the raw tag,
						// so the two stay equal whatever setMode does with idx.
						mult.addMirrorMode(magicDraw.mirror.mode);
						act.btnMirror.setBackgroundResource(magicDraw.mirror.getRes(idx));
						dialog.cancel();
					}
				};

				dialog.findViewById(R.id.m01).setOnClickListener(oc);
				dialog.findViewById(R.id.m02).setOnClickListener(oc);
				dialog.findViewById(R.id.m03).setOnClickListener(oc);
				dialog.findViewById(R.id.m14).setOnClickListener(oc);
				dialog.findViewById(R.id.m15).setOnClickListener(oc);
				dialog.findViewById(R.id.m16).setOnClickListener(oc);
				dialog.findViewById(R.id.m17).setOnClickListener(oc);
				dialog.findViewById(R.id.m18).setOnClickListener(oc);
				dialog.findViewById(R.id.m19).setOnClickListener(oc);
				dialog.findViewById(R.id.m23).setOnClickListener(oc);
				dialog.findViewById(R.id.m24).setOnClickListener(oc);
				dialog.findViewById(R.id.m25).setOnClickListener(oc);
				dialog.findViewById(R.id.m26).setOnClickListener(oc);
				dialog.findViewById(R.id.m27).setOnClickListener(oc);
				dialog.findViewById(R.id.m28).setOnClickListener(oc);
				dialog.findViewById(R.id.m29).setOnClickListener(oc);

				dialog.findViewById(R.id.btncancel).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {dialog.cancel();}
				});

				// The two centre buttons call the same setCenter method on magicDraw and on mult,
				// so drawing and recording share the centre.
				dialog.findViewById(R.id.btncenter1).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						magicDraw.setCenter0();
						mult.setCenter0();
						dialog.cancel();
					}
				});
				dialog.findViewById(R.id.btncenter2).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						magicDraw.setCenter1();
						mult.setCenter1();
						dialog.cancel();
					}
				});
				
				dialog.show();
			}
		});
		
        // Built once and reused by every run of the timed save sequence.
        dialogWait = new Dialog(act);
        dialogWait.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWait.setContentView(R.layout.dialog_wait);
        
		exitDialog=myExitDialog();
		saveDialog=mySaveDialog();
		
	    timer = new Timer();
	    // Ticks every 100 ms from the start on the Timer's own thread, which is why UpdateTimeTask
	    // sends its UI work through runOnUiThread.
	    timer.schedule(new UpdateTimeTask (), 0,100);
	    
	    act.btnBrush.setBackgroundResource(R.drawable.brushsize);
	    // Clears canvas and recording and applies colorBg before the first touch.
	    gview.clear();
	}


	class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
		}     
	}

	
	class ExitNotSaveClickListener implements DialogInterface.OnClickListener {

		/**
		 * Finishes without saving, so strokes made since the last save are lost.
		 */
		public void onClick(DialogInterface dialog, int id) {
			act.finish();
		}
	}
	
	class ExitCancelClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {		
		}
	}
	class ExitSaveClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {	
			// Only sets flags; the next tick shows the wait dialog, and the activity finishes at
			// step 3, after the save.
			isExit=1;
			modeWait=1;
		}
	}

	
	class SaveDialogCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
		}     
	}

	class SaveNoClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {		
		}
	}
	
	
	class SaveYesClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {	
			// Saved before the activity is finished here, since onDestroy cancels the timer.
			shareActivity.saveFiles(mult,magicDraw.gBitmap);
			isChange=0;

			Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * super is not called, so Back alone never closes the screen. Yes goes to StartActivity
	 * without saving, clearing the activities above it; No closes the prompt.
	 */
	@Override
	public void onBackPressed() {

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(MainActivity.this, StartActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel(); 
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Sure to exit without saving Doodle ?").setPositiveButton("Yes",clickListener).setNegativeButton("No",clickListener).show();

	}


	class UpdateTimeTask extends TimerTask {
		public void run() {

	    	// Idle ticks return here and post nothing to the UI thread.
	    	if(modeWait==0) return;
	    	
	 
	        runOnUiThread(new WaitStateRunnable());
	        		
	    }
		
		// Steps through show wait dialog -> save files -> hide dialog (and exit if requested)
		class WaitStateRunnable implements Runnable{
		    public void run() {
		    	switch(modeWait){
		    	case 1:
		    		// The dialog is shown one tick before the save, so it can appear before
		    		// saveFiles takes up the UI thread.
		    		dialogWait.show();
		    		modeWait=2;
		    		break;
		    	case 2:
		    		shareActivity.saveFiles(mult,magicDraw.gBitmap);
	        		modeWait=3;
		    		isChange=0;
	    	     	break;
		    	case 3:
		    		dialogWait.hide();
		    		modeWait=0;
		     		// Only the exit dialog's Save closes the screen; any other run of the sequence
		     		// leaves it open.
		     		if(isExit==1){
		     			act.finish();
		     		}
		    	}
		   } 
		}
	}; 
	
	
	/**
	 * Drawing surface that fills llmain; drawing is left to magicDraw, and touches go to both
	 * magicDraw and mult.
	 */
	public class GraphicsView extends View {
		Context context;
		public GraphicsView(Context c) {
			super(c);
			context=c;		
		}
		/**
		 * Resets both magicDraw and mult and applies colorBg to the recording, then redraws.
		 */
		void clear(){
			magicDraw.clear(Color.BLACK);
			mult.clear();
			mult.setColorBg(colorBg);
			invalidate();
		}

		@Override 
		protected void onDraw(Canvas canvas) {
			// Draws whatever magicDraw holds; touches, undo, redo and clear call invalidate so
			// this runs again.
			magicDraw.draw(canvas);

		}
		@Override 
		public boolean onTouchEvent(MotionEvent event) {
			// getAction keeps the pointer index bits, so only single-pointer DOWN, UP and MOVE
			// match the cases below; other actions reach default.
			int action= event.getAction();
			float x = event.getX();
			float y= event.getY();

			// Runs before the switch, so even an action that returns false updates the point and
			// marks the painting as changed.
			magicDraw.setPoint(x,y);
			isChange=1;
			switch (action) {
			case MotionEvent.ACTION_DOWN: 
				// Each handled event is recorded in mult with its raw action and position before
				// magicDraw acts on it.
				mult.addEvent(action,x,y);
				magicDraw.actionDown();
				break;

			case MotionEvent.ACTION_UP:
				mult.addEvent(action,x,y);
				magicDraw.actionUp();
				break;

			case MotionEvent.ACTION_MOVE:
				mult.addEvent(action,x,y);
				magicDraw.actionMove();
				break;

			default:
				return false;
			} 
			invalidate(); 
			return true; 
		}

		@Override 
		public void onSizeChanged(int w, int h, int oldw, int oldh) {} 
	}

	/**
	 * Each click sets the next colour or mode in a fixed order on both magicDraw's palette and
	 * mult, then shows its name.
	 */
	class ColorChangeClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			if(colorIndex==0){
				magicDraw.palette.setColor(Color.BLUE);
				mult.setColor(Color.BLUE);
				colorIndex=1;
				Toast.makeText(getApplicationContext(), "Color Changed : Blue",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==1){
				magicDraw.palette.setColor(Color.CYAN);
				mult.setColor(Color.CYAN);
				
				colorIndex=2;
				Toast.makeText(getApplicationContext(), "Color Changed : Cyan",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==2){
				magicDraw.palette.setColor(Color.GREEN);
				mult.setColor(Color.GREEN);
				
				colorIndex=3;
				Toast.makeText(getApplicationContext(), "Color Changed : Green",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==3){
				magicDraw.palette.setColor(Color.RED);
				mult.setColor(Color.RED);
			
				colorIndex=4;
				Toast.makeText(getApplicationContext(), "Color Changed : Red",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==4){
				magicDraw.palette.setColor(Color.YELLOW);
				mult.setColor(Color.YELLOW);
				
				colorIndex=5;
				Toast.makeText(getApplicationContext(), "Color Changed : Yellow",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==5){
				int color=Color.rgb(228,147,75);
				magicDraw.palette.setColor(color);
				mult.setColor(color);
				
				colorIndex=6;
				Toast.makeText(getApplicationContext(), "Color Changed : Orange",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==6){
				int color=Color.rgb(249,137,245);
				magicDraw.palette.setColor(color);
				mult.setColor(color);
				
				colorIndex=7;
				Toast.makeText(getApplicationContext(), "Color Changed : Purple",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==7){
				int color=Color.rgb(61,129,255);
				magicDraw.palette.setColor(color);
				mult.setColor(color);
				
				colorIndex=8;
				Toast.makeText(getApplicationContext(), "Color Changed : Light Blue",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==8){
				int color= Color.rgb(34,254,11);
				magicDraw.palette.setColor(color);
				mult.setColor(color);
				
				colorIndex=9;
				Toast.makeText(getApplicationContext(), "Color Changed : Dark Green",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==9){
				magicDraw.palette.setRandom();
				mult.setRandom();

				colorIndex=10;
				Toast.makeText(getApplicationContext(), "Color Changed : Random",Toast.LENGTH_SHORT).show();
			}
			else if(colorIndex==10){
				// Last mode in the cycle; the index wraps to 1, not 0.
				magicDraw.palette.setRandom2();
				mult.setRandom2();

				colorIndex=1;
				Toast.makeText(getApplicationContext(), "Color Changed : Rainbow mix",Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ClearClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			magicDraw.clear(Color.BLACK);
			mult.clear();
			mult.setColorBg(Color.BLACK);
			// gview.clear repeats the reset, applies colorBg and invalidates, which makes the
			// cleared canvas appear.
			gview.clear();
		}
	}
	
	

	@Override
	public
	void onDestroy(){
        // Cancelled first so no tick posts work after this point; a timed save in progress stops
        // at whatever step it reached.
        timer.cancel();
		
		if (adView != null) {
			adView.destroy();
			adView=null;
		}
		if (fbinterstitialAd != null) {
			fbinterstitialAd.destroy();
			fbinterstitialAd=null;
		}

		super.onDestroy();
	}
	
	/**
	 * Makes a new banner and a new AdMob interstitial on every call, and destroys any old Facebook
	 * interstitial before loading a new one with this activity as its listener and video caching
	 * on.
	 */
	private void loadAds() {
		//Initialize admob ad
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Ad_Ids.admobBanner);

		AdRequest adRequest = new AdRequest.Builder().build();
		adSpace.addView(adView);
		adView.loadAd(adRequest);

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(Ad_Ids.admobInt);
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);
		}
		if (fbinterstitialAd != null) {
			fbinterstitialAd.destroy();
			fbinterstitialAd=null;
		}

		fbinterstitialAd = new com.facebook.ads.InterstitialAd(this, Ad_Ids.fbInt);
		fbinterstitialAd.setAdListener(this);
		fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

	}

	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	/**
	 * Created once when the activity is built and used as the last fallback in showInterstitial.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private com.facebook.ads.InterstitialAd fbinterstitialAd;

	/**
	 * Tries the AdMob interstitial first, then Facebook if it has loaded, and falls back to
	 * StartApp when neither is ready.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
			fbinterstitialAd.show();
		} else {
			startAppAd.showAd(this);
		}

	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {


		// After dismissal the Facebook ad is gone until the next loadAds, and showInterstitial
		// skips it while it is null.
		fbinterstitialAd.destroy();
		fbinterstitialAd=null;
	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
