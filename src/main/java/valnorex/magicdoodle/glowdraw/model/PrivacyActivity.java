/*
 * Shows the privacy policy page in a WebView, with a banner ad below that is rebuilt on each
 * resume from Ad_Ids.admobBanner. Back and the back button both return to StartActivity.
 */
package valnorex.magicdoodle.glowdraw.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import valnorex.magicdoodle.glowdraw.R;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class PrivacyActivity extends Activity {

    ImageView creation_back;

    WebView webView;

    LinearLayout adSpace;
    AdView adView;

    @Override
    protected void onResume () {

        super.onResume();

        // Detaches and destroys the previous banner before loadAds adds a new one, so resumes
        // never stack banners.
        adSpace.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        loadAds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);

        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        creation_back = findViewById(R.id.backbtn);

        creation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.webView);
        // With a WebViewClient set, links tapped in the page open inside this WebView rather than
        // in an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://policies.example/advert/privacy_policy.php?a=Sample+Studio");
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, StartActivity.class);
        // CLEAR_TOP brings back an existing StartActivity and removes screens above it; finish
        // closes this one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    // Same banner setup as the other screens: smart size, current Ad_Ids.admobBanner id, view
    // added before the request loads.
    private void loadAds(){

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ad_Ids.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();

        adSpace.addView(adView);

        adView.loadAd(adRequest);
    }
}
