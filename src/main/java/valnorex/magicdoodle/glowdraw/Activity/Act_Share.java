/*
 * Previews one image file named by the launching intent, lets the user share it or delete it, and
 * shows ads. Each share button sends an ACTION_SEND intent with a FileProvider content URI and a
 * store link; three are limited to one app and the fourth is open to any. A confirmed delete
 * removes the file, asks the media scanner to update, opens StartActivity, shows an interstitial
 * and finishes. As on the privacy screen, every onResume rebuilds the banner and requests
 * ironSource and AdMob interstitials, and the AdMob load callback fills interstitialAd.
 */
package valnorex.magicdoodle.glowdraw.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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

import java.io.File;
import java.io.IOException;

import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

public class Act_Share extends Activity {
    /**
     * Absolute path taken from the intent's data in onCreate; the preview, every share and the
     * delete all use it.
     */
    String imagePath;
    ImageView backButton, facebookButton, whatsappButton, instagramButton, moreButton, deleteButton,
            displayImage;
    AdView adView;
    LinearLayout adContainer;
    /**
     * Null until an AdMob load succeeds; cleared when its ad is dismissed, fails to show, or a
     * later load fails, so showInterstitialOrAd then falls back.
     */
    private InterstitialAd interstitialAd;

    /**
     * Called from each onResume: a fresh banner goes into the ad container and new interstitial
     * requests start, with a later successful load replacing the stored ad.
     */
    private void loadAds() {
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(adView);
        adView.loadAd(adRequest);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        InterstitialAd.load(this, AdConfig.admobInter, adRequest2,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Clearing the field first keeps a dismissed ad from being
                                        // shown again.
                                        interstitialAd = null;
                                        openHome();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        openHome();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        // A failed load also drops any earlier ad, leaving ironSource or StartApp
                        // for the delete path.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Ad sources are tried in order: the loaded interstitial, then ironSource's when it is ready, then
     * StartAppAd.
     */
    private void showInterstitialOrAd() {
        if (interstitialAd != null) {
            // When this AdMob ad closes, the callback set in loadAds calls openHome.
            interstitialAd.show(this);
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            StartAppAd.showAd(this);
        }
    }

    public void openHome() {
        // Delete has already opened Home and finished this screen before its ad.
        if (isFinishing()) return;
        Intent intent = new Intent(this, StartActivity.class);
        // setFlags replaces any flags on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // Keeps the display awake while the preview is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton = (ImageView) findViewById(R.id.back);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        moreButton = (ImageView) findViewById(R.id.more);
        deleteButton = (ImageView) findViewById(R.id.delete);
        displayImage = (ImageView) findViewById(R.id.displayimage);
        adContainer = (LinearLayout) findViewById(R.id.last);
        // Vertical, so the banner added in loadAds stacks in a column.
        adContainer.setOrientation(LinearLayout.VERTICAL);
        Intent intent = getIntent();
        imagePath = new File(intent.getData().getPath()).getAbsolutePath();
        try {
            // Default options decode the image at its full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeFile returns null rather than throwing for a file it cannot read or decode,
            // which leaves the view blank without the toast.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            displayImage.setImageBitmap(bitmap);
        }  catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Unable to Load Image", Toast.LENGTH_SHORT)
                    .show();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This class does not override onBackPressed, so the button just finishes the
                // screen and returns to whatever is beneath, with no ad.
                onBackPressed();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // All four share buttons build the same intent: app name as subject, store link
                // with this package's id as text, and the image as EXTRA_STREAM; only the target
                // package differs.
                String subject = getResources().getString(R.string.app_name);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // The authority must match a FileProvider declared as this package's id plus
                // ".provider", and the file must lie under a path it exposes, or getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(Act_Share.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(imagePath));
                intent.setType("image/jpg");
                // setPackage limits the share to that one app.
                intent.setPackage("com.facebook.katana");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Download Glow Draw Doodle App From   - https://play.google.com/store/apps/details?id="
                                + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser wraps the intent so the user picks among matching targets.
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String subject = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                Uri uri = FileProvider.getUriForFile(Act_Share.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(imagePath));
                intent.setType("image/jpg");
                // Same intent as the button above, aimed at a different app package.
                intent.setPackage("com.whatsapp");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Download Glow Draw Doodle App From   - https://play.google.com/store/apps/details?id="
                                + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String subject = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                Uri uri = FileProvider.getUriForFile(Act_Share.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(imagePath));
                intent.setType("image/jpg");
                // Same intent again, aimed at another app package.
                intent.setPackage("com.instagram.android");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Download Glow Draw Doodle App From   - https://play.google.com/store/apps/details?id="
                                + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String subject = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                Uri uri = FileProvider.getUriForFile(Act_Share.this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(imagePath));
                // No package is set here, so every app that accepts this send can appear in the
                // chooser.
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Download Glow Draw Doodle App From   - https://play.google.com/store/apps/details?id="
                                + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deletion happens only after the user confirms with YES.
                AlertDialog.Builder builder = new AlertDialog.Builder(Act_Share.this);
                builder.setMessage("Sure to Delete ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    // Runs on the main thread, so the file delete and the scan request happen
                    // there.
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // File.delete reports an ordinary failure by returning false, not by
                            // throwing, so that is turned into the failure path below.
                            if (!new File(imagePath).delete()) throw new IOException("not deleted: " + imagePath);
                            // The path now names a deleted file; scanning it lets the media store
                            // drop its entry so galleries stop listing the image.
                            File file = new File(imagePath);
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
                                    file.getAbsolutePath()}, null, null);
                            // The broadcast asks the media scanner to rescan the same path through
                            // the older intent action.
                            getApplicationContext().sendBroadcast(new Intent(
                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable To delete Image", Toast.LENGTH_SHORT)
                                    .show();
                            // On failure the screen stays open, and no Home or ad is shown.
                            return;
                        }
                        // Home opens once the delete worked. The ad is shown after Home starts and
                        // before this screen finishes.
                        Intent intent = new Intent(Act_Share.this, StartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        showInterstitialOrAd();
                        finish();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // NO only dismisses the dialog; the file is untouched.
                        dialogInterface.cancel();
                    }
                });
                // builder.show creates and shows the dialog in one call.
                builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is removed and destroyed before the superclass teardown.
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The previous resume's banner is destroyed first so only the new one stays in the
        // container.
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
    }
}
