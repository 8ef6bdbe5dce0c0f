/*
 * Replays a recorded drawing onto a black canvas while showing banner and interstitial ads.
 * onCreate loads the recording named in the intent extras into mult, then builds the GraphicsView
 * and a MagicDrawPlay sized to the display minus 55dp. It then starts a timer that posts one
 * playback step to the UI thread every 50 ms. Each step reads the next event code from
 * mult.nextPlay() and applies it to magicDraw. Ads are rebuilt on every resume, and the back
 * button tries to show an interstitial before leaving.
 */
package valnorex.magicdoodle.glowdraw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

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

public class PlayActivity extends Activity implements InterstitialAdListener {
    GraphicsView gview;
    Mult mult;
    Timer timer;
    MagicDrawPlay magicDraw;
    /**
     * Pixel size of the display; displayHeight is reduced by 55dp before it sizes magicDraw.
     */
    int displayHeight, displayWidth, hideBtns;
    String fileName="";
    PlayActivity act;
    private InterstitialAd fbinterstitialAd;
    ShareActivity shareActivity;
    LinearLayout adSpace;
    AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    LinearLayout face;
    /**
     * The timer task skips posting steps while this equals 1.
     */
    int pause=0;
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Clears adSpace and destroys the old banner before loadAds adds a new one, so resuming does
     * not stack banners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adSpace.removeAllViews();
        if(adView!=null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act=this;

        displayHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content is set after requestWindowFeature because window features cannot be requested
        // once content exists.
        setContentView(R.layout.activity_play);

        adSpace = (LinearLayout) findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        //LOAD PNG AND .MLT FILE NAMES
        Bundle extras = getIntent().getExtras();
        // Needs a "fileName" extra; a missing bundle or key makes this or the next comparison
        // throw.
        fileName=extras.getString("fileName");
        mult=new Mult(this);
        // The name "tmp.png" selects mult.loadTmp(); any other name goes to loadName.
        if(fileName.equals("tmp.png"))
            mult.loadTmp();
        else
            mult.loadName(fileName);

        shareActivity=new ShareActivity(this);
        gview = new GraphicsView(this);
        gview.setBackgroundColor(Color.BLACK);
        LinearLayout l;
        l=(LinearLayout) findViewById(R.id.LinearLayout4);
        // Index 0 places the canvas before the layout's other children.
        l.addView(gview, 0,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
        // Converts 55dp to pixels at the screen density, e.g. density 2.0 gives 110 px, so a
        // 1920-px display leaves 1810 for drawing.
        displayHeight-=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                getResources().getDisplayMetrics());

        // Created before the timer starts because every playback step and onDraw dereference it.
        magicDraw=new MagicDrawPlay(this, displayWidth, displayHeight);
        magicDraw.clear(Color.BLACK);

        hideBtns=1;

        timer = new Timer();
        // Fires on a background thread right away and then every 50 ms, about 20 steps per second.
        timer.schedule(new UpdateTimeTask(), 0, 50);
        // Safe to call after scheduling: steps posted to the UI thread cannot run until onCreate
        // returns.
        mult.startPlay();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown first; the ad opens over this activity and the back press then finishes
                // it.
                showInterstitial();
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy(){
        // Stops further steps from being posted after the activity is gone.
        timer.cancel();
        if(adView!=null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Each call builds a new banner, a new AdMob interstitial and a new Facebook interstitial.
     */
    private void loadAds(){
        //----------------------- banner ----------------

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ad_Ids.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSpace.addView(adView);
        adView.loadAd(adRequest);

        //----------------------- banner end ----------------

        //----------------------- int ---------------------
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(Ad_Ids.admobInt);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRe1 = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRe1);
        }

        //----------------------- facebook interstitial -------------
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd=null;
        }
        // Instantiate the interstitial ad
        fbinterstitialAd = new InterstitialAd(this, Ad_Ids.fbInt);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tries AdMob, then Facebook, and falls back to StartApp when neither has finished loading.
     */
    private void showInterstitial() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.show();
        }else {
            StartAppAd.showAd(this);
        }
    }

    class UpdateTimeTask extends TimerTask {
        public void run() {
            if(pause!=1) {
                // Views and magicDraw are touched only on the UI thread, so the step is posted
                // instead of run here.
                runOnUiThread(new PlaybackStep());
            }
        }
        class PlaybackStep implements Runnable {
            public void run() {
                // Codes 0 to 2 move the stroke to mItem's point and redraw; e.g. code 2 with mItem
                // at (120, 340) extends the stroke to that point. Codes 3 to 14 change drawing
                // state without a redraw, and unmatched codes such as 10 do nothing.
                switch(mult.nextPlay()){
                    case 0:
                        magicDraw.setPoint(mult.mItem.posX, mult.mItem.posY);
                        magicDraw.actionDown();
                        gview.invalidate();
                        break;
                    case 1:
                        magicDraw.setPoint(mult.mItem.posX, mult.mItem.posY);
                        magicDraw.actionUp();
                        gview.invalidate();
                        break;
                    case 2:
                        magicDraw.setPoint(mult.mItem.posX, mult.mItem.posY);
                        magicDraw.actionMove();
                        gview.invalidate();
                        break;
                    case 3:
                        magicDraw.palette.setColor(mult.getColor());
                        break;
                    case 4:
                        // The mirror mode is carried in the posX field of the item.
                        magicDraw.mirror.setMode(mult.mItem.posX);
                        break;
                    case 5:
                        magicDraw.palette.setRandom();
                        break;
                    case 6:
                        magicDraw.palette.setRandom2();
                        break;
                    case 7:
                        magicDraw.setCenter0();
                        break;
                    case 8:
                        magicDraw.setCenter1();
                        break;
                    case 9:
                        // Clears to the color stored with the event.
                        magicDraw.clear(mult.getColor());
                        break;
                    case 11:
                        magicDraw.brush.initBrush1();
                        break;
                    case 12:
                        magicDraw.brush.initBrush2();
                        break;
                    case 13:
                        magicDraw.brush.initBrush3();
                        break;
                    case 14:
                        magicDraw.brush.initBrush4();
                        break;
                }
            }
        }
    }

    /**
     * Paints whatever magicDraw holds; it is invalidated after touch-event steps.
     */
    public class GraphicsView extends View {
        Context context;
        public GraphicsView(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            magicDraw.draw(canvas);
        }

        /**
         * Size changes are ignored; magicDraw keeps the size fixed in onCreate.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh){
        }
    }

    /**
     * The Facebook callbacks below do nothing except dismissal.
     */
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

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dropping the ad makes later showInterstitial calls skip Facebook until loadAds creates a
        // new one.
        fbinterstitialAd.destroy();
        fbinterstitialAd=null;
    }
}
