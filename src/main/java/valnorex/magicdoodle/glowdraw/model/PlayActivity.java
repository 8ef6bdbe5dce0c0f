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
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.mediation.core.AdHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Timer;
import java.util.TimerTask;

import valnorex.magicdoodle.glowdraw.R;

public class PlayActivity extends Activity {

    PlayCanvasView canvasView;
    Timer timer;
    String fileName = "";
    DoodleSession session;
    int screenHeight, screenWidth;
    int paused = 0;

    valnorex.magicdoodle.glowdraw.Model.DoodleEngine doodleEngine;

    public PlayActivity() {
        new StartAppAd(this);
    }


    private InterstitialAd interstitialAd;
    AdView bannerAd;
    LinearLayout adContainer;

    private void loadAds() {
        AdHelper.initialize(this, valnorex.magicdoodle.glowdraw.ads.AdConfig.helperAdUnitId, AdHelper.AdFormat.INTERSTITIAL);
        AdHelper.loadAd();

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(valnorex.magicdoodle.glowdraw.ads.AdConfig.bannerAdUnitId);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adContainer.addView(bannerAd);
        bannerAd.loadAd(bannerRequest);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, valnorex.magicdoodle.glowdraw.ads.AdConfig.interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        PlayActivity.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                PlayActivity.this.interstitialAd = null;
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
                        // Clearing the field makes showAd skip to the next ad source.
                        PlayActivity.this.interstitialAd = null;
                    }
                });
    }

    private void showAd() {
        // The ad sources are tried in a fixed order: the directly loaded interstitial, then the
        // AdHelper one if it is ready, and StartApp last. StartApp is always the last resort.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else if (AdHelper.isAdReady()) {
            AdHelper.showAd();
        } else {
            StartAppAd.showAd(this);
        }
    }

    public void finishAfterAd() {
        onBackPressed();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // Window features must be requested before setContentView.
        requestWindowFeature(1);
        getWindow().addFlags(128);
        setContentView(R.layout.activity_play);
        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        // The intent must carry a "fileName" extra. A missing extras bundle or name throws. The
        // name "tmp.png" selects the temporary drawing instead of a saved file.
        this.fileName = getIntent().getExtras().getString("fileName");
        this.session = new DoodleSession(this);
        if (this.fileName.equals("tmp.png")) {
            this.session.loadTempDrawing();
        } else {
            this.session.loadDrawing(this.fileName);
        }
        new DrawingStore(this);
        this.canvasView = new PlayCanvasView(this);
        this.canvasView.setBackgroundColor(Color.BLACK);
        ((LinearLayout) findViewById(R.id.LinearLayout4)).addView(this.canvasView, 0, new LinearLayout.LayoutParams(-1, -1));
        // The engine is sized from the display, reduced by 55 units converted through the display
        // metrics, not from the view's own size. The empty onSizeChanged leaves that size fixed.
        this.screenHeight -= (int) TypedValue.applyDimension(1, 55.0f, getResources().getDisplayMetrics());
        doodleEngine = new DoodleEngine(this, this.screenWidth, this.screenHeight);
        doodleEngine.setCanvasColor(Color.BLACK);
        // The engine and the session both start on black, so a recorded canvas-colour action (9)
        // is the only thing that changes it.
        this.session.setCanvasColor(Color.BLACK);
        this.timer = new Timer();
        this.timer.schedule(new PlayTimerTask(), 0, 50);
        this.session.startPlayback();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showAd();
                // This navigates back right after the ad is asked to show. A dismissed or failed
                // interstitial also calls finishAfterAd, which goes back through onBackPressed.
                PlayActivity.this.onBackPressed();
            }
        });
    }

    public class PlayCanvasView extends View {
        public PlayCanvasView(Context context) {
            super(context);
        }

        public void onSizeChanged(int w, int h, int oldw, int oldh) {
        }

        protected void onDraw(Canvas canvas) {
            doodleEngine.drawTo(canvas);
        }
    }

    class PlayTimerTask extends TimerTask {
        PlayTimerTask() {
        }

        public void run() {
            if (paused != 1) {
                // The timer runs on its own thread, and the engine and view are only touched on
                // the UI thread. At a 50 ms period, each tick replays one recorded action, so
                // playback runs at about 20 actions per second.
                PlayActivity.this.runOnUiThread(new UiUpdateTask());
            }
        }

        class UiUpdateTask implements Runnable {
            UiUpdateTask() {
            }

            // Replays the next recorded action of the session on the engine.
            public void run() {
                // Only pointer actions (0–2) trigger a redraw. Colour, width, brush, history and
                // mode changes show up on the next pointer action. Code 10 and unknown codes are
                // ignored.
                switch (session.nextAction()) {
                    case 0:
                        doodleEngine.moveTo(session.point.x, session.point.y);
                        doodleEngine.touchDown();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 1:
                        doodleEngine.moveTo(session.point.x, session.point.y);
                        doodleEngine.touchMove();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 2:
                        doodleEngine.moveTo(session.point.x, session.point.y);
                        doodleEngine.touchUp();
                        PlayActivity.this.canvasView.invalidate();
                        return;
                    case 3:
                        doodleEngine.brush.setColor(session.getColor());
                        return;
                    case 4:
                        // The stroke width is carried in the x field of the session point.
                        doodleEngine.stroke.setWidth(session.point.x);
                        return;
                    case 5:
                        doodleEngine.brush.stepBack();
                        return;
                    case 6:
                        doodleEngine.brush.stepForward();
                        return;
                    case 7:
                        doodleEngine.undo();
                        return;
                    case 8:
                        doodleEngine.redo();
                        return;
                    case 9:
                        doodleEngine.setCanvasColor(session.getColor());
                        return;
                    case 11:
                        doodleEngine.mode.setPen();
                        return;
                    case 12:
                        doodleEngine.mode.setGlow();
                        return;
                    case 13:
                        doodleEngine.mode.setMirror();
                        return;
                    case 14:
                        doodleEngine.mode.setRainbow();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public void onDestroy() {
        // Cancelling stops new ticks. A tick already posted to the UI thread can still run.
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
        adContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        // The banner is destroyed and rebuilt on every resume, so the container is emptied first
        // to hold only the new banner. Ads are therefore requested again each time the activity
        // returns to the foreground.
        loadAds();
        AdHelper.onResume(this);
    }
}
