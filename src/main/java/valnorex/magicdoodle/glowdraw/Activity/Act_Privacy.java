/*
 * Shows a privacy policy web page above a banner ad and plays an interstitial when the user
 * leaves. Each onResume rebuilds the banner and requests an ironSource and an AdMob interstitial;
 * the AdMob load callback fills interstitialAd. Back starts StartActivity, shows whichever ad is
 * ready and finishes. The AdMob ad's dismiss or failure callback then calls openHome, which
 * returns early because the screen is already finishing.
 */
package valnorex.magicdoodle.glowdraw.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

public class Act_Privacy extends Activity {
    ImageView backButton;
    WebView webView;
    AdView adView;
    LinearLayout adContainer;
    /**
     * Null until an AdMob load succeeds, and set back to null when its ad is dismissed, fails to
     * show, or a later load fails.
     */
    private InterstitialAd interstitialAd;

    /**
     * Runs on every resume, so each return to this screen starts a new banner and new interstitial
     * requests; a later successful load replaces the earlier ad.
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
        // The load completes asynchronously; until then showInterstitialOrAd falls through to the
        // other sources.
        InterstitialAd.load(this, AdConfig.admobInter, adRequest2,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The content callback is attached on load, before any show, so dismissal
                        // and show failure both lead to openHome.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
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
                        // With no AdMob ad, Back uses ironSource when it is ready, otherwise
                        // StartApp.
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
            // When this AdMob ad closes, the callback set in loadAds runs.
            interstitialAd.show(this);
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            StartAppAd.showAd(this);
        }
    }

    public void openHome() {
        // Back has already opened Home and finished this screen before its ad.
        if (isFinishing()) return;
        Intent intent = new Intent(this, StartActivity.class);
        // CLEAR_TOP brings an existing StartActivity to the top by finishing the activities above
        // it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Home is started before the ad shows, and this screen finishes right after, so an
        // interstitial's own callbacks do not start Home again.
        showInterstitialOrAd();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy);
        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        webView = findViewById(R.id.webV);
        webView.loadUrl("https://privacy-policy.example/");
        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is removed from its container and destroyed before the superclass teardown.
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
        // The previous resume's banner is destroyed so the container holds only the new one.
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
        // Tells ironSource the activity is in the foreground.
        IronSource.onResume(this);
    }

}
