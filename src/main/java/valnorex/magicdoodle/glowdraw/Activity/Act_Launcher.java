/*
 * Shows a full-screen splash for five seconds while it sets up ad SDKs and reads ad settings from
 * the Realtime Database into AdConfig's static fields. The database read, the background
 * advertiser-id lookup and the countdown each run on their own, so Home can open before the remote
 * values arrive. When the countdown ends, an ApplicationClass instance is asked to show its open
 * ad and Home opens from that callback; any other Application type opens Home at once. Home is
 * opened by starting StartActivity and finishing this screen.
 */
package valnorex.magicdoodle.glowdraw.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.sdk.adsbase.StartAppAd;

import valnorex.magicdoodle.glowdraw.ApplicationClass;
import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

/**
 * Splash screen: starts the remote ad config fetch and ad SDK setup, then hands over to StartActivity
 * after a fixed delay.
 */
public class Act_Launcher extends Activity {

    /**
     * Root of the Realtime Database, set in fetchRemoteConfig.
     */
    DatabaseReference dbRef;
    /**
     * Created in onCreate and cancelled in onDestroy, which relies on it being set.
     */
    CountDownTimer countDownTimer;

    private void fetchRemoteConfig() {
        // Starts the advertiser-id lookup in the background; its result reaches setupAdSdks later
        // on the main thread.
        fetchUserId();
        // These inits use whatever ironSourceId AdConfig holds now, since the listener below fills
        // it only after the database answers.
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
        StartAppAd.disableSplash();

        // Realtime Database keys may not contain '.', so the package name is turned into a key:
        // "valnorex.magicdoodle.glowdraw" reads node "valnorex_magicdoodle_glowdraw".
        String packageKey = getPackageName().replace(".", "_");
        dbRef = FirebaseDatabase.getInstance().getReference();
        // A single-value listener reads the node once and then detaches, so later edits in the
        // database are not picked up during this run.
        dbRef.child(packageKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure AdConfig keeps the values it already had, and the splash timer goes
                // on regardless.
                Toast.makeText(Act_Launcher.this, "Server Issue" + databaseError.toString(), Toast.LENGTH_SHORT).show();
                Log.e("Error", "Server Issue : " + databaseError.toString());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Reads the children of <packageKey>/0/ads. Every child writes the same static
                // fields, so with two children the second one's values remain, and with none
                // AdConfig is left unchanged.
                for (DataSnapshot adSnapshot : dataSnapshot.child("0").child("ads").getChildren()) {
                    AdConfig.admobAppId = adSnapshot.child("admob_appid").getValue().toString();
                    AdConfig.admobBanner = adSnapshot.child("admob_banner").getValue().toString();
                    AdConfig.admobInter = adSnapshot.child("admob_inter").getValue().toString();
                    AdConfig.admobNative = adSnapshot.child("admob_native").getValue().toString();
                    AdConfig.admobReward = adSnapshot.child("admob_reward").getValue().toString();
                    AdConfig.admobOpenAds = adSnapshot.child("admob_openads").getValue().toString();
                    AdConfig.moreApps = adSnapshot.child("app_more").getValue().toString();
                    AdConfig.privacyPolicy = adSnapshot.child("app_privacy").getValue().toString();
                    AdConfig.ironSourceId = adSnapshot.child("ironsourceId").getValue().toString();
                    AdConfig.startAppId = adSnapshot.child("startappId").getValue().toString();
                    AdConfig.extraKey = adSnapshot.child("extraKey").getValue().toString();
                    AdConfig.adImage = adSnapshot.child("ad_image").getValue().toString();
                    AdConfig.adName = adSnapshot.child("ad_name").getValue().toString();
                    AdConfig.adUrl = adSnapshot.child("ad_url").getValue().toString();
                    Log.e("FB.aId", AdConfig.admobAppId);
                    Log.e("FB.aBanner", AdConfig.admobBanner);
                    Log.e("FB.aInt", AdConfig.admobInter);
                    Log.e("FB.aNative", AdConfig.admobNative);
                    Log.e("FB.aReward", AdConfig.admobReward);
                    Log.e("FB.aOpenAds", AdConfig.admobOpenAds);
                    Log.e("FB.MoreApps", AdConfig.moreApps);
                    Log.e("FB.PrivacyPolicy", AdConfig.privacyPolicy);
                    Log.e("FB.extraKey", AdConfig.extraKey);
                    Log.e("FB.ironSourceId", AdConfig.ironSourceId);
                    Log.e("FB.startAppId", AdConfig.startAppId);
                    Log.e("FB.appImage", AdConfig.adImage);
                    Log.e("FB.appName", AdConfig.adName);
                    Log.e("FB.appUrl", AdConfig.adUrl);
                }
            }
        });
    }

    private void startSplashTimer(long seconds) {
        // The total is given in milliseconds: 5 seconds becomes 5000 ms, with a tick every 1000 ms
        // whose handler does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            public void onFinish() {
                Application application = getApplication();
                if (!(application instanceof ApplicationClass)) {
                    openHome();
                } else {
                    ((ApplicationClass) application).showAdIfAvailable(Act_Launcher.this, new ApplicationClass.SplashCallback() {
                        @Override
                        public void onShowAdComplete() {
                            openHome();
                        }
                    });
                }
            }

            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer.start();
    }

    /**
     * Sets the user id before the app-key init, then inits the banner and interstitial units with
     * AdConfig.ironSourceId.
     */
    private void setupAdSdks(String appKey, String userId) {
        IronSource.setUserId(userId);
        IronSource.init(this, appKey);
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
    }

    private void fetchUserId() {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(Act_Launcher.this);
            }

            // Runs on the main thread; a null or empty advertiser id falls back to the literal
            // "userId".
            protected void onPostExecute(String advertiserId) {
                String currentUserId;
                if (TextUtils.isEmpty(advertiserId)) {
                    currentUserId = "userId";
                } else {
                    currentUserId = advertiserId;
                }
                // AdConfig.ironSourceId is read at this moment, so it holds the remote value only
                // if the database read finished first.
                setupAdSdks(AdConfig.ironSourceId, currentUserId);
            }
        }.execute();
    }

    public void openHome() {
        startActivity(new Intent(this, StartActivity.class));
        // Finishing removes the splash, so Back from Home does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.launcher);
        // Firebase is initialized before fetchRemoteConfig calls FirebaseDatabase.getInstance.
        FirebaseApp.initializeApp(this);
        fetchRemoteConfig();
        startSplashTimer(5L);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the countdown ends opens no Home afterwards.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
