/*
 * Runs the drawing screen: a custom view passes each touch to two collaborators, MagicDraw for the
 * on-screen bitmap and Mult for a parallel copy of events and settings, and each toolbar button
 * changes both in step. Saving passes the Mult object and the bitmap to ShareActivity.saveFiles,
 * either directly from a button or through a 100 ms timer that moves saveState from 1 to 3 on the
 * UI thread. The int fields hasStroke, saveState and exitRequested are shared by the listeners,
 * the touch view and the poller. Every resume reloads a banner and an AdMob interstitial, with
 * IronSource and StartApp as fallbacks when the screen is left after a save.
 */
package valnorex.magicdoodle.glowdraw.Model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.TimerTask;

import valnorex.magicdoodle.glowdraw.Activity.Act_MyDrawing;
import valnorex.magicdoodle.glowdraw.MagicDraw;
import valnorex.magicdoodle.glowdraw.Mult;
import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ShareActivity;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

public class MainActivity extends Activity {
    /**
     * Colour that resetPainting hands to the tool controller as its background; onCreate sets it
     * to black.
     */
    int backgroundColor;
    /**
     * Position in ColorClickListener's colour cycle: 0 before the first press, then 1 to 10,
     * wrapping from 10 back to 1.
     */
    int colorIndex;
    /**
     * Set to 1 only by the exit dialog's Save button; when the poller reaches state 3 it finishes
     * the activity if this is 1.
     */
    int exitRequested;
    /**
     * Becomes 1 once any touch event reaches the drawing view and returns to 0 after each save;
     * the save button does nothing while it is 0.
     */
    int hasStroke;
    /**
     * Step of the timer-driven save: 0 idle, 1 show the wait dialog, 2 write files, 3 hide the
     * dialog and maybe finish. The save button also requires it to be 0 or less.
     */
    int saveState;
    /**
     * Usable drawing height in pixels, which is the display height minus a 55 dp bar, computed in
     * onCreate.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Alias of this, used by inner listeners as a Context and to reach the toolbar buttons.
     */
    MainActivity mainActivity;
    ImageView brushButton;
    ImageView clearButton;
    ImageView colorButton;
    ImageView mirrorButton;
    ImageView playButton;
    ImageView redoButton;
    ImageView saveButton;
    ImageView undoButton;
    Dialog waitDialog;
    DrawView drawView;
    /**
     * Receives the same touch events and tool changes as canvasController and is passed with the
     * bitmap to every saveFiles call.
     */
    Mult toolController;
    LinearLayout drawContainer;
    /**
     * Holds the drawn bitmap gBitmap and the brush, palette and mirror objects that the toolbar
     * changes.
     */
    MagicDraw canvasController;
    /**
     * Receives the tool controller and the canvas bitmap in every save path.
     */
    ShareActivity drawingStore;
    /**
     * Runs UiPoller every 100 ms from onCreate until onDestroy cancels it.
     */
    java.util.Timer saveTimer;
    /**
     * Last loaded AdMob interstitial, or null when none has loaded or after it was dismissed or
     * failed to show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Recreated by every loadAds call and destroyed in onResume and onDestroy.
     */
    AdView bannerAd;
    LinearLayout bannerContainer;

    /**
     * Starts with no stroke, no pending save, no exit request and the colour cycle at its start.
     */
    public MainActivity() {
        this.backgroundColor = 0;
        this.hasStroke = 0;
        this.exitRequested = 0;
        this.saveState = 0;
        this.colorIndex = 0;
    }

    /**
     * Called from each onResume after the old banner is removed. It starts IronSource's
     * interstitial load, adds a new banner to bannerContainer before loading it, and requests an
     * AdMob interstitial whose callback stores it in interstitialAd.
     */
    private void loadAds() {
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();


        this.bannerAd = new AdView(this);

        this.bannerAd.setAdSize(AdSize.BANNER);

        this.bannerAd.setAdUnitId(AdConfig.admobBanner);

        AdRequest adRequest = new AdRequest.Builder().build();

        bannerContainer.addView(bannerAd);
        this.bannerAd.loadAd(adRequest);

        // Admob Interstitial

        AdRequest adRequestinterstitial = new AdRequest.Builder().build();
        // The load finishes asynchronously, so a save made soon after resuming can find
        // interstitialAd still null and fall through to the other networks.
        InterstitialAd.load(this, AdConfig.admobInter, adRequestinterstitial, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                        // Dismissal and failure to show both clear the stored ad so it is not
                        // shown again, and then call returnHome.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                returnHome();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                returnHome();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });

    }

    /**
     * Tries the networks in a fixed order: AdMob if an interstitial has loaded, otherwise
     * IronSource if it reports one ready, otherwise StartApp.
     */
    private void showInterstitialOrAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                StartAppAd.showAd(this);
            }
        }
    }


    /**
     * Reached from the AdMob callbacks. It starts StartActivity with CLEAR_TOP, which removes the
     * activities above an existing StartActivity in the task, and then finishes this screen.
     */
    public void returnHome() {
        // The save button has already opened home and finished this screen before its ad.
        if (isFinishing()) return;
        Intent homeIntent = new Intent(this, StartActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Builds the Save / Cancel / NotSave exit dialog without showing it. Save only sets the poller
     * flags, NotSave finishes without saving, and Cancel or a back-cancel does nothing.
     */
    AlertDialog createExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);

        dialogBuilder.setTitle("Exit");
        dialogBuilder.setMessage("Do you want to save painting before quit?");

        dialogBuilder.setPositiveButton("Save", new ExitSaveListener());
        dialogBuilder.setNegativeButton("Cancel", new ExitNoListener());
        dialogBuilder.setNeutralButton("NotSave", new ExitNotSaveListener());

        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(new ExitCancelListener());

        return dialogBuilder.create();

    }

    /**
     * Builds the save prompt without showing it: Yes saves and opens Act_MyDrawing, while No and
     * cancel leave everything unchanged.
     */
    AlertDialog createSaveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
        dialogBuilder.setTitle("Save");
        dialogBuilder.setMessage("Do you want to save painting?");

        dialogBuilder.setPositiveButton("Yes", new SaveYesListener());
        dialogBuilder.setNegativeButton("No", new NotSaveClickListener());

        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(new EmptyCancelListener());

        return dialogBuilder.create();
    }

    /**
     * Replaces the default back handling with a confirm prompt. Yes goes home without saving and
     * No cancels the dialog, so back alone never closes the screen.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent homeIntent = new Intent(MainActivity.this, StartActivity.class);
                        // Same home navigation as returnHome, but without its isFinishing check.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }

        };

        new AlertDialog.Builder(this).setMessage("Sure to exit without saving your Doodle ?")
                .setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mainActivity = this;

        // Read before setContentView from the display's full size; the height is reduced for the
        // toolbar further down.
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // bannerContainer has to exist before onResume calls loadAds, which adds the banner to it.
        bannerContainer = findViewById(R.id.last);
        bannerContainer.setOrientation(LinearLayout.VERTICAL);

        // Replaces the constructor's 0. resetPainting passes this value as the tool controller's
        // background, the canvas's black.
        backgroundColor = Color.BLACK;

        toolController = new Mult(MainActivity.this);

        drawingStore = new ShareActivity(MainActivity.this);

        drawView = new DrawView(this);

        drawContainer = findViewById(R.id.LinearLayout4);
        drawContainer.addView(drawView);

        // Subtracts 55 dp converted to pixels. For example, a 1920 px display at density 3.0 loses
        // 165 px, leaving 1755 px for the canvas.
        screenHeight -=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
        canvasController = new MagicDraw(MainActivity.this, screenWidth, screenHeight);
        // Gives the tool controller the mirror's starting mode so both begin in the same state.
        toolController.addMirrorMode(canvasController.mirror.mode);

        colorButton = findViewById(R.id.btn_color);
        colorButton.setOnClickListener(new ColorClickListener());

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearClickListener());

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View w) {
                // Acts only if something was drawn since the last save and no timer-driven save is
                // pending.
                if ((hasStroke != 0) && (saveState <= 0)) {
                    // Saved here, before this screen finishes, since onDestroy cancels UiPoller.
                    drawingStore.saveFiles(toolController, canvasController.gBitmap);
                    hasStroke = 0;
                    Toast.makeText(getApplicationContext(), "Drawing Saved ... " + "Check It Out in My Drawing.", Toast.LENGTH_SHORT).show();
                    Intent homeIntent = new Intent(MainActivity.this, StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    // The home activity is started before the ad is shown, so returnHome from
                    // the AdMob ad's callback does nothing.
                    showInterstitialOrAd();
                    finish();
                }
            }
        });

        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                canvasController.undo();
                drawView.invalidate();
            }
        });

        redoButton = findViewById(R.id.btn_redo);
        redoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                canvasController.redo();
                drawView.invalidate();
            }
        });

        //playButton
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveTmp runs on the tool controller before PlayActivity starts with tmp.png as
                // its fileName extra.
                toolController.saveTmp();
                Intent intent = new Intent(mainActivity, PlayActivity.class);
                intent.putExtra("fileName", "tmp.png");
                mainActivity.startActivity(intent);
            }
        });

        //Brushbtn
        brushButton = findViewById(R.id.btn_brush);
        brushButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mainActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.brush);

                Button cancel = dialog.findViewById(R.id.btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                // One listener serves all four brush views, and each view's tag holds its number.
                // Each case sets the canvas brush and the tool controller's brush together so both
                // stay in step. A tag outside 1 to 4 only sets the icon to brush1.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int brushId = Integer.parseInt(v.getTag().toString());
                        int drawableId = R.drawable.brush1;
                        switch (brushId) {
                            case 1:
                                drawableId = R.drawable.brush1;
                                canvasController.brush.initBrush1();
                                toolController.setBrush1();
                                break;
                            case 2:
                                drawableId = R.drawable.brush2;
                                canvasController.brush.initBrush2();
                                toolController.setBrush2();
                                break;
                            case 3:
                                drawableId = R.drawable.brush3;
                                canvasController.brush.initBrush3();
                                toolController.setBrush3();
                                break;
                            case 4:
                                drawableId = R.drawable.brush4;
                                canvasController.brush.initBrush4();
                                toolController.setBrush4();
                                break;
                            default:
                        }
                        mainActivity.brushButton.setBackgroundResource(drawableId);
                        dialog.cancel();
                    }
                };
                dialog.findViewById(R.id.brush1).setOnClickListener(clickListener);
                dialog.findViewById(R.id.brush2).setOnClickListener(clickListener);
                dialog.findViewById(R.id.brush3).setOnClickListener(clickListener);
                dialog.findViewById(R.id.brush4).setOnClickListener(clickListener);

                dialog.show();
            }
        });

        // Starts with a black canvas and a black tool background; resetPainting at the end of
        // onCreate repeats this.
        canvasController.clear(Color.BLACK);
        toolController.setColorBg(Color.BLACK);

        mirrorButton = findViewById(R.id.btn_mirror);
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mainActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mirror);

                // The tapped view's tag is the mirror mode. The tool controller gets the mode read
                // back from the canvas mirror after setMode, and the toolbar icon comes from
                // getRes for the tapped mode.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int mirrorMode = Integer.parseInt(v.getTag().toString());
                        canvasController.mirror.setMode(mirrorMode);
                        toolController.addMirrorMode(canvasController.mirror.mode);
                        mainActivity.mirrorButton.setBackgroundResource(canvasController.mirror.getRes(mirrorMode));
                        dialog.cancel();
                    }
                };
                dialog.findViewById(R.id.m01).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m02).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m03).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m14).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m15).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m16).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m17).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m18).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m19).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m23).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m24).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m25).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m26).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m27).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m28).setOnClickListener(clickListener);
                dialog.findViewById(R.id.m29).setOnClickListener(clickListener);

                Button cancelBtn = dialog.findViewById(R.id.btncancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                // The two centre buttons switch the canvas and the tool controller together to
                // centre 0 or centre 1, then close the dialog.
                ImageView center1btn = dialog.findViewById(R.id.btncenter1);
                center1btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canvasController.setCenter0();
                        toolController.setCenter0();
                        dialog.cancel();
                    }
                });

                ImageView center2btn = dialog.findViewById(R.id.btncenter2);
                center2btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canvasController.setCenter1();
                        toolController.setCenter1();
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        // Built once here; UiUpdater shows and hides it during a timer-driven save.
        waitDialog = new Dialog(mainActivity);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(R.layout.dialog_wait);

        createExitDialog();
        createSaveDialog();

        // Polls every 100 ms starting at once; UiPoller posts work only while saveState is
        // non-zero.
        saveTimer = new java.util.Timer();
        saveTimer.schedule(new UiPoller(), 0, 100);

        mainActivity.brushButton.setBackgroundResource(R.drawable.brushsize);

        // Clears both controllers and sets the tool background now that backgroundColor is black.
        drawView.resetPainting();

    }


    // For destroying Admob ads
    @Override
    public void onDestroy() {
        // Cancelled first so no later UiPoller run posts save steps for a finishing activity. The
        // banner is then removed from its container and destroyed.
        saveTimer.cancel();
        bannerContainer.removeAllViews();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            this.bannerAd = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each resume discards the current banner and runs loadAds again, so returning from
        // PlayActivity or from an ad makes fresh banner and interstitial requests.
        super.onResume();
        bannerContainer.removeAllViews();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            this.bannerAd = null;
        }
        loadAds();
        IronSource.onResume(this);
    }

    // Drawing surface
    public class DrawView extends View {
        public DrawView(Context context) {
            super(context);
        }

        /**
         * Clears the canvas to black and clears the tool controller, then sets the tool background
         * from backgroundColor and redraws.
         */
        void resetPainting() {
            canvasController.clear(Color.BLACK);
            toolController.clear();
            toolController.setColorBg(backgroundColor);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Everything shown comes from canvasController; the view keeps no drawing state of its
            // own.
            canvasController.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The canvas point is set before the switch, so actionDown, actionMove and actionUp
            // act on the new coordinates. Only down, move and up are handled. Any other action,
            // such as a cancel, returns false and never reaches the tool controller, although
            // hasStroke is already set.
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            canvasController.setPoint(x, y);

            hasStroke = 1;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    toolController.addEvent(action, x, y);
                    canvasController.actionDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    toolController.addEvent(action, x, y);
                    canvasController.actionMove();
                    break;
                case MotionEvent.ACTION_UP:
                    toolController.addEvent(action, x, y);
                    canvasController.actionUp();
                    break;
                default:
                    return false;
            }

            // Redraws after each handled event so the stroke appears while it is drawn.
            invalidate();

            return true;
        }

        /**
         * canvasController was sized in onCreate from the display, so view size changes are
         * ignored here.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldW, int oldH) {
        }
    }

    // Clear Screen btn
    class ClearClickListener implements View.OnClickListener {
        /**
         * Clears to black twice: once directly here and again through resetPainting, which also
         * sets the tool background from backgroundColor.
         */
        public void onClick(View w) {
            canvasController.clear(Color.BLACK);
            toolController.clear();
            toolController.setColorBg(Color.BLACK);
            drawView.resetPainting();
        }
    }


    //color 11
    class ColorClickListener implements View.OnClickListener {
        /**
         * Each press moves one step along the cycle, sets the same colour on the palette and the
         * tool controller, and shows a toast. Index 10 goes to 1, so the press after Rainbow mix
         * gives Cyan; Blue comes only from index 0.
         */
        public void onClick(View w) {
            if (colorIndex == 0) {
                canvasController.palette.setColor(Color.BLUE);
                toolController.setColor(Color.BLUE);
                colorIndex = 1;

                Toast.makeText(getApplicationContext(), "Color Changed : Blue", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 1) {
                canvasController.palette.setColor(Color.CYAN);
                toolController.setColor(Color.CYAN);
                colorIndex = 2;
                Toast.makeText(getApplicationContext(), "Color Changed : Cyan", Toast.LENGTH_SHORT).show();

            } else if (colorIndex == 2) {
                canvasController.palette.setColor(Color.GREEN);
                toolController.setColor(Color.GREEN);
                colorIndex = 3;
                Toast.makeText(getApplicationContext(), "Color Changed : Green", Toast.LENGTH_SHORT).show();

            } else if (colorIndex == 3) {
                canvasController.palette.setColor(Color.RED);
                toolController.setColor(Color.RED);
                colorIndex = 4;
                Toast.makeText(getApplicationContext(), "Color Changed : Red", Toast.LENGTH_SHORT).show();

            } else if (colorIndex == 4) {
                canvasController.palette.setColor(Color.YELLOW);
                toolController.setColor(Color.YELLOW);
                colorIndex = 5;
                Toast.makeText(getApplicationContext(), "Color Changed : Yellow", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 5) {
                canvasController.palette.setColor(Color.rgb(228, 147, 75)); //orange
                toolController.setColor(Color.rgb(228, 147, 75));
                colorIndex = 6;
                Toast.makeText(getApplicationContext(), "Color Changed : Orange", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 6) {
                canvasController.palette.setColor(Color.rgb(249, 137, 245));
                toolController.setColor(Color.rgb(249, 137, 245));
                colorIndex = 7;
                Toast.makeText(getApplicationContext(), "Color Changed : Purple", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 7) {
                canvasController.palette.setColor(Color.rgb(61, 129, 255));
                toolController.setColor(Color.rgb(61, 129, 255));
                colorIndex = 8;
                Toast.makeText(getApplicationContext(), "Color Changed : Light Blue", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 8) {
                canvasController.palette.setColor(Color.rgb(34, 254, 11));
                toolController.setColor(Color.rgb(34, 254, 11));
                colorIndex = 9;
                Toast.makeText(getApplicationContext(), "Color Changed : Dark Green", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 9) {
                // Indexes 9 and 10 switch both sides to the random modes instead of a fixed
                // colour.
                canvasController.palette.setRandom();
                toolController.setRandom();
                colorIndex = 10;
                Toast.makeText(getApplicationContext(), "Color Changed : Random", Toast.LENGTH_SHORT).show();
            } else if (colorIndex == 10) {
                canvasController.palette.setRandom2();
                toolController.setRandom2();
                colorIndex = 1;
                Toast.makeText(getApplicationContext(), "Color Changed : Rainbow mix", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //save btn
    class SaveYesListener implements DialogInterface.OnClickListener {
        /**
         * Saves, then leaves.
         */
        public void onClick(DialogInterface dialog, int whichButton) {
            // Saves on the UI thread and clears hasStroke, then opens Act_MyDrawing and finishes
            // this screen.
            drawingStore.saveFiles(toolController, canvasController.gBitmap);
            hasStroke = 0;
            Intent intent = new Intent(MainActivity.this, Act_MyDrawing.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        }
    }

    // return btn
    class NotSaveClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    }

    // ExitNo btn
    class ExitNoListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    }

    // ExitNotsave btn
    class ExitNotSaveListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Finishes without saving, so the drawing is not stored.
            mainActivity.finish();
        }
    }

    //ExitSave btn
    class ExitSaveListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Nothing is saved here. UiPoller sees saveState 1 within 100 ms and runs the save,
            // and exitRequested makes it finish afterwards.
            exitRequested = 1;
            saveState = 1;
        }
    }

    class EmptyCancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {

        }
    }

    class ExitCancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {

        }
    }

    // Polls the save state and advances it on the UI thread
    class UiPoller extends TimerTask {
        /**
         * Runs on the timer thread, so it only checks saveState and hands the work to the UI
         * thread.
         */
        public void run() {
            if (saveState != 0) {
                mainActivity.runOnUiThread(new UiUpdater());
            }
        }

        class UiUpdater implements Runnable {
            /**
             * Each call does one step and advances saveState. The wait dialog is shown on one
             * tick, the files are written on a later tick and the dialog is hidden on a later one
             * still, so the dialog can appear before the save occupies the UI thread.
             */
            public void run() {

                switch (saveState) {
                    case 1:

                        waitDialog.show();

                        saveState = 2;
                        break;

                    case 2:
                        drawingStore.saveFiles(toolController, canvasController.gBitmap);
                        saveState = 3;
                        hasStroke = 0;
                        break;

                    case 3:
                        waitDialog.hide();
                        saveState = 0;

                        // Only the exit flow sets exitRequested, so a save started another way
                        // leaves this screen open.
                        if (exitRequested == 1) {
                            mainActivity.finish();
                        }

                        break;
                }
            }
        }
    }
}
