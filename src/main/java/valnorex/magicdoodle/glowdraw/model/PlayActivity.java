/*
 * Replays a saved doodle session as an animation and shows ads around it. onCreate loads the
 * session named by the "fileName" intent extra and builds a drawing engine sized to the screen. It
 * then starts a Timer whose 50 ms ticks post a UiUpdateTask to the UI thread. Each task takes the
 * next action code from the session and applies it to the engine, and pointer actions invalidate
 * the canvas view, whose onDraw asks the engine to paint. onResume rebuilds the banner and reloads
 * interstitials, and the back button shows an interstitial before leaving.
 */
package valnorex.magicdoodle.glowdraw.Model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Timer;
import java.util.TimerTask;

import valnorex.magicdoodle.glowdraw.MagicDrawPlay;
import valnorex.magicdoodle.glowdraw.Mult;
import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ShareActivity;

public class PlayActivity extends Activity {

    /**
     * Inserted at index 0 of LinearLayout4 in onCreate; it holds no drawing state, since onDraw
     * hands the canvas to the engine.
     */
    PlayCanvasView canvasView;
    /**
     * Created in onCreate and cancelled in onDestroy; it paces the replay.
     */
    Timer timer;
    /**
     * Read from the intent in onCreate; the value "tmp.png" selects loadTmp instead of loadName.
     */
    String fileName = "";
    Mult session;
    /**
     * After onCreate, screenHeight is the display height minus 55 dp, converted to pixels.
     */
    int screenHeight, screenWidth;
    /**
     * While this equals 1, timer ticks post nothing, so replay halts without losing its place.
     */
    int paused = 0;

    MagicDrawPlay doodleEngine;

    /**
     * Builds a StartAppAd for this activity before onCreate runs; the instance is not stored.
     */
    public PlayActivity() {
        new StartAppAd(this);
    }


    /**
     * Non-null only between a successful AdMob load and its dismissal or failure; showAd checks it
     * first.
     */
    private InterstitialAd interstitialAd;
    AdView bannerAd;
    LinearLayout adContainer;

    /**
     * Must run after onCreate has found adContainer; onResume calls it, and each call adds a fresh
     * banner and starts new interstitial loads.
     */
    private void loadAds() {
        IronSource.init(this, valnorex.magicdoodle.glowdraw.ads.AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(valnorex.magicdoodle.glowdraw.ads.AdConfig.admobBanner);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adContainer.addView(bannerAd);
        bannerAd.loadAd(bannerRequest);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, valnorex.magicdoodle.glowdraw.ads.AdConfig.admobInter, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The load finishes asynchronously, so showAd may run before this is set
                        // and then falls through to the other sources.
                        PlayActivity.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                PlayActivity.this.interstitialAd = null;
                                // Dismissal navigates back through finishAfterAd, the same path as
                                // a failed show.
                                finishAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                PlayActivity.this.interstitialAd = null;
                                finishAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Left null, so showAd falls back to ironSource or StartApp.
                        PlayActivity.this.interstitialAd = null;
                    }
                });
    }

    private void showAd() {
        // The ad sources are tried in a fixed order: the directly loaded interstitial, then the
        // ironSource one if it is ready, and StartApp last. StartApp is always the last resort.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            StartAppAd.showAd(this);
        }
    }

    /**
     * Called only from the AdMob full-screen callbacks once the ad is gone.
     */
    public void finishAfterAd() {
        onBackPressed();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raw display size in pixels, read before the title bar is removed and the layout set.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play);
        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        // The launching intent must carry a "fileName" string extra; without extras getExtras
        // returns null and this throws.
        this.fileName = getIntent().getExtras().getString("fileName");
        this.session = new Mult(this);
        // Any name other than "tmp.png" is passed to loadName unchanged.
        if (this.fileName.equals("tmp.png")) {
            this.session.loadTmp();
        } else {
            this.session.loadName(this.fileName);
        }
        new ShareActivity(this);
        this.canvasView = new PlayCanvasView(this);
        this.canvasView.setBackgroundColor(Color.BLACK);
        ((LinearLayout) findViewById(R.id.LinearLayout4)).addView(this.canvasView, 0,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 55 dp is converted with the current density, e.g. at density 3.0 it is 165 px, so a
        // 1920 px tall display gives the engine 1755.
        this.screenHeight -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0f, getResources().getDisplayMetrics());
        // The engine is sized once here and cleared to black, matching the view background set
        // above.
        doodleEngine = new MagicDrawPlay(this, this.screenWidth, this.screenHeight);
        doodleEngine.clear(Color.BLACK);
        this.timer = new Timer();
        // First tick fires immediately, then every 50 ms, so at most about 20 actions are replayed
        // per second.
        this.timer.schedule(new PlayTimerTask(), 0, 50);
        // Playback starts after the timer is scheduled; ticks before this read whatever nextPlay
        // returns for a session not yet started.
        this.session.startPlay();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shows an interstitial and then navigates back straight away, without waiting for
                // the ad callbacks.
                showAd();
                PlayActivity.this.onBackPressed();
            }
        });
    }

    public class PlayCanvasView extends View {
        public PlayCanvasView(Context context) {
            super(context);
        }

        /**
         * Left empty: the engine keeps the size given in onCreate, and later view size changes are
         * not passed on.
         */
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
        }

        protected void onDraw(Canvas canvas) {
            // Runs on the UI thread after invalidate calls from UiUpdateTask.
            doodleEngine.draw(canvas);
        }
    }

    /**
     * run executes on the Timer's background thread; all engine and view work is posted to the UI
     * thread.
     */
    class PlayTimerTask extends TimerTask {
        public void run() {
            if (paused != 1) {
                PlayActivity.this.runOnUiThread(new UiUpdateTask());
            }
        }

        class UiUpdateTask implements Runnable {
            // Replays the next recorded action of the session on the engine.
            public void run() {
                // Only pointer actions (0 down, 1 up, 2 move) trigger a redraw. Colour, mirror,
                // centre, background and brush changes show up on the next pointer action. Code 10
                // and unknown codes are ignored.
                switch (session.nextPlay()) {
                    case 0:
                        // setPoint must come before the action call in each pointer case, because
                        // the action uses the point just set.
                        doodleEngine.setPoint(session.mItem.posX, session.mItem.posY);
                        doodleEngine.actionDown();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 1:
                        doodleEngine.setPoint(session.mItem.posX, session.mItem.posY);
                        doodleEngine.actionUp();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 2:
                        doodleEngine.setPoint(session.mItem.posX, session.mItem.posY);
                        doodleEngine.actionMove();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 3:
                        // Colour change and clear (case 9) both take their colour from
                        // session.getColor.
                        doodleEngine.palette.setColor(session.getColor());
                        return;
                    case 4:
                        // The mirror mode is carried in the x field of the recorded item.
                        doodleEngine.mirror.setMode(session.mItem.posX);
                        return;
                    case 5:
                        doodleEngine.palette.setRandom();
                        return;
                    case 6:
                        doodleEngine.palette.setRandom2();
                        return;
                    case 7:
                        doodleEngine.setCenter0();
                        return;
                    case 8:
                        doodleEngine.setCenter1();
                        return;
                    case 9:
                        doodleEngine.clear(session.getColor());
                        return;
                    case 11:
                        doodleEngine.brush.initBrush1();
                        return;
                    case 12:
                        doodleEngine.brush.initBrush2();
                        return;
                    case 13:
                        doodleEngine.brush.initBrush3();
                        return;
                    case 14:
                        doodleEngine.brush.initBrush4();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public void onDestroy() {
        // Stops future ticks; a UiUpdateTask already posted to the UI thread may still run once.
        this.timer.cancel();
        adContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The previous banner is removed and destroyed before loadAds adds a new one, so the
        // container holds at most one banner after each resume.
        adContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        loadAds();
        IronSource.onResume(this);
    }
}
