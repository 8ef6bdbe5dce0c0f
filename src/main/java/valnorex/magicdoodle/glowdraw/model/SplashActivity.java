/*
 * Shows the splash screen, fetches ad unit ids from a remote API and opens StartActivity. A first
 * request asks the API whether test mode is on for this package; its reply picks which package
 * name a second request sends, and that reply's ids are written to the AdIds shared preferences.
 * loadAds, run two seconds after each resume, copies the stored ids into the static Ad_Ids fields
 * the other screens read. Navigation depends on storage permission: with it, StartActivity opens
 * after four seconds; otherwise the permission result decides.
 */
package valnorex.magicdoodle.glowdraw.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Objects;

import valnorex.magicdoodle.glowdraw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ApplySharedPref", "deprecation", "RedundantSuppression", "ConstantConditions", "SameParameterValue"})
public class SplashActivity extends Activity {

    // Name of the shared preferences file; the six keys below map one-to-one to the Ad_Ids fields
    // in setUpAdList and loadAds.
    public static final String MyPref = "AdIds";

    public static final String amBanner = "amBannerid";
    public static final String amInt = "amIntid";
    public static final String amReward = "amRewardid";

    public static final String fbBanner = "fbBannerid";
    public static final String fbInt = "fbIntid";
    public static final String fbReward = "fbRewardid";

    // Request code matched in onRequestPermissionsResult to recognise this app's storage request.
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 201;

    private ArrayList<Ad_Model> testStatusList; // store testmode
    private ArrayList<Ad_Model> allIdList;

    String apiUrl;
    String testModeEnabled;

    SharedPreferences prefAds;

    // Runs the delayed opening of StartActivity; onDestroy drops it.
    Handler splashHandler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();

        // Uses a new Handler rather than splashHandler, so onDestroy does not cancel it. loadAds
        // reads whatever the preferences hold after two seconds; ids stored by a later response
        // reach Ad_Ids only on a later resume.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadAds();
            }

        },2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Called before prefAds is assigned on the next line; this works because Volley delivers
        // responses later on the main thread, after onCreate has returned.
        checkTestAdsStatus(getPackageName()); //to check ads test mode and load banner/interstitial/reward ads

        prefAds = getSharedPreferences(MyPref, Context.MODE_PRIVATE);

        // The four-second timer starts only when permission is already granted; otherwise the
        // system dialog is shown and onRequestPermissionsResult decides whether to go on.
        if(checkWritePermission()){

            splashHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(SplashActivity.this, StartActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 4000);
        }
    }

    // Leaving before the delay ends opens no StartActivity afterwards.
    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkTestAdsStatus(String aPackageName) {

        // The endpoint is the base URL from the link string resource plus this path, with the
        // package name as the "a" query value.
        apiUrl = getString(R.string.link) + "api/video_subcategory.php?a="+aPackageName;
        Log.w(getClass().getName(), apiUrl);

        StringRequest req1 = new StringRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Only a "success" value of "1" is treated as a valid reply; any missing key
                    // raises JSONException, which is caught below and only printed.
                    if (Objects.equals(json.getString("success"), "1")) {

                        testStatusList = new ArrayList<>();

                        JSONArray contacts = json.getJSONArray("body");

                        for (int i = 0; i < contacts.length(); i++) {

                            Ad_Model ed = new Ad_Model();

                            JSONObject c = contacts.getJSONObject(i);

                            String mode = c.getString("testmode");
                            ed.setTestAdsStatus(mode);

                            testStatusList.add(ed); // add data to list

                            // Reads the first entry on every iteration, so a body of 3 entries
                            // sends 3 identical setUpAdList requests, all with the same package
                            // name.
                            testModeEnabled = testStatusList.get(0).getTestAdsStatus();

                            // Only the exact string "true" switches to the testing package name;
                            // "TRUE", "1" or anything else uses the real package name.
                            if (testModeEnabled.equals("true")) {
                                setUpAdList("com.dummyapptesting");
                            }
                            else {
                                setUpAdList(aPackageName);
                            }
                        }
                    }
                    else {

                        // A reply without success "1" shows its "video" field as a toast; if that
                        // key is missing the JSONException is caught and nothing is shown.
                        Toast.makeText(SplashActivity.this, json.getString("video"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // networkResponse is null for failures without an HTTP reply, such as timeouts or
                // no connection; those are dropped without a toast.
                NetworkResponse networkResponse = e.networkResponse;
                if (networkResponse != null) {

                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                    Toast.makeText(getApplicationContext(), String.valueOf(networkResponse.statusCode), Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Creates a new request queue for this single request.
        Volley.newRequestQueue(SplashActivity.this).add(req1);
    }

    // Fetches the ad ids for the given package name and stores them in prefAds; entries missing
    // any of the six keys throw and are skipped by the catch.
    private void setUpAdList(String aPackageName) { // fetches the banner/interstitial/reward ids and stores them

        apiUrl = getString(R.string.link) + "api/video_subcategory.php?a="+aPackageName;
        Log.w(getClass().getName(), apiUrl);

        StringRequest req = new StringRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (Objects.equals(json.getString("success"), "1")) {

                        allIdList = new ArrayList<>();

                        JSONArray contacts = json.getJSONArray("body");

                        for (int i = 0; i < contacts.length(); i++) {

                            Ad_Model ed = new Ad_Model();

                            JSONObject c = contacts.getJSONObject(i);

                            String aBanner = c.getString("admobbanner");
                            String aInt = c.getString("admobint");
                            String aReward = c.getString("admobrewarded");

                            String fBanner = c.getString("fbbanner");
                            String fInt = c.getString("fbint");
                            String fReward = c.getString("fbrewarded");

                            ed.setadmobBanner(aBanner);
                            ed.setadmobInt(aInt);
                            ed.setadmobReward(aReward);

                            ed.setfbBanner(fBanner);
                            ed.setfbInt(fInt);
                            ed.setfbReward(fReward);

                            allIdList.add(ed);

                            // Each loop pass rewrites all six keys from allIdList.get(0), so after
                            // a body of 2 entries the stored ids are still those of the first
                            // entry.
                            SharedPreferences.Editor editor = prefAds.edit();

                            editor.putString(amBanner, allIdList.get(0).getadmobBanner());
                            editor.putString(amInt, allIdList.get(0).getadmobInt());
                            editor.putString(amReward, allIdList.get(0).getadmobReward());

                            editor.putString(fbBanner, allIdList.get(0).getfbBanner());
                            editor.putString(fbInt, allIdList.get(0).getfbInt());
                            editor.putString(fbReward, allIdList.get(0).getfbReward());

                            // commit writes synchronously on the main thread, so the ids are on
                            // disk before this callback returns.
                            editor.commit();

                        }
                    }
                    else {

                        Toast.makeText(SplashActivity.this, json.getString("video"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                NetworkResponse networkResponse = e.networkResponse;
                if (networkResponse != null) {

                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                    Toast.makeText(getApplicationContext(), String.valueOf(networkResponse.statusCode), Toast.LENGTH_SHORT).show();

                }

            }
        });

        Volley.newRequestQueue(SplashActivity.this).add(req);
    }

    public void loadAds(){

        // Missing keys default to "", which is what a first launch sees before any reply has been
        // stored.
        Ad_Ids.admobBanner = prefAds.getString(amBanner, "");
        Ad_Ids.admobInt = prefAds.getString(amInt, "");
        Ad_Ids.admobReward = prefAds.getString(amReward, "");

        Ad_Ids.fbBanner = prefAds.getString(fbBanner, "");
        Ad_Ids.fbInt = prefAds.getString(fbInt, "");
        Ad_Ids.fbReward = prefAds.getString(fbReward, "");

        Log.e("Ad_Ids.aBanner", Ad_Ids.admobBanner);
        Log.e("Ad_Ids.aInt", Ad_Ids.admobInt);
        Log.e("Ad_Ids.aReward", Ad_Ids.admobReward);

        Log.e("Ad_Ids.fBanner", Ad_Ids.fbBanner);
        Log.e("Ad_Ids.fInt", Ad_Ids.fbInt);
        Log.e("Ad_Ids.fReward", Ad_Ids.fbReward);

        // Passes the stored fbReward value as the id argument of StartAppSDK.init.
        StartAppSDK.init(this, Ad_Ids.fbReward, true);
    }

    // Returns true at once below Android M, where the manifest grant applies. On M and later it
    // requests both permissions only when neither is granted, returning false; if either one is
    // granted it returns true.
    public boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // Indexes 0 and 1 follow the request order: write storage, then read storage. An
                // empty result (dialog dismissed) or any denial shows a toast and leaves the
                // splash open.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, StartActivity.class);
                    // NEW_TASK with CLEAR_TOP starts StartActivity from here, and finish removes
                    // the splash so back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, "Permission not granted...", Toast.LENGTH_SHORT).show();

                }
        }
    }
}
