/*
 * Lists the PNG files in a folder on external storage and shows them in a grid. onCreate
 * configures the shared ImageLoader, then starts LoadImagesTask, which collects paths in the
 * background and, on the main thread, reverses them and hands them with the loader to a
 * CustomAdapter that is also published in a static field. Each onResume replaces the banner ad in
 * the ad container, and Back opens StartActivity and finishes this screen. Destroying the screen
 * empties the loader's memory and disc caches.
 */
package valnorex.magicdoodle.glowdraw.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import valnorex.magicdoodle.glowdraw.CustomAdapter;
import valnorex.magicdoodle.glowdraw.Model.StoragePaths;
import valnorex.magicdoodle.glowdraw.R;
import valnorex.magicdoodle.glowdraw.ads.AdConfig;
import valnorex.magicdoodle.glowdraw.model.StartActivity;

public class Act_MyDrawing extends Activity {
    /**
     * Replaced by each finished LoadImagesTask; being static, it keeps the latest adapter
     * reachable after this screen is gone.
     */
    public static CustomAdapter imageGridAdapter;
    Context context;
    /**
     * Filled by doInBackground and read by onPostExecute, which the task runs after it.
     */
    ArrayList<String> imagePaths;
    ImageLoader imageLoader;
    GridView imageGrid;
    ImageView backButton;
    AdView adView;
    LinearLayout adContainer;

    private void initImageLoader() {
        Log.d("test", "init image loader");

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory();
        builder.cacheOnDisc();
        // RGB_565 takes 2 bytes per pixel instead of 4, with no alpha: a 1080x1080 drawing needs
        // about 2.3 MB instead of 4.7 MB.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new FadeInBitmapDisplayer(400));
        DisplayImageOptions options = builder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Weak references let the garbage collector reclaim cached bitmaps under memory pressure.
        configBuilder.memoryCache(new WeakMemoryCache());
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared instance; init applies this configuration to it.
        imageLoader.init(config);
    }


    /**
     * Builds a BANNER-size AdMob view with the unit id AdConfig holds now and adds it to the ad
     * container; onResume removes any earlier one first.
     */
    private void loadBannerAd() {
        IronSource.init(this, AdConfig.ironSourceId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(adView);
        adView.loadAd(adRequest);
    }

    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydrawing);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageGrid = findViewById(R.id.Image_list);
        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        backButton = findViewById(R.id.backbtn);
        // The loader must be configured before the task's onPostExecute passes it to the adapter.
        initImageLoader();
        context = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Started after context is set, since onPreExecute builds its dialog from it.
        new LoadImagesTask().execute();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        if (imageLoader != null) {
            // Both caches are emptied on leaving, so the next visit reads and decodes the files
            // again.
            imageLoader.clearDiscCache();
            imageLoader.clearMemoryCache();
        }
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The banner made on the last resume is destroyed first, so only one banner sits in the
        // container at a time.
        adContainer.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadBannerAd();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog = null;

        protected Boolean doInBackground(Void... params) {
            // The folder is StoragePaths.folderName directly under the external storage root.
            String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + StoragePaths.folderName;
            Log.e("strPath", folderPath);
            imagePaths = new ArrayList<>();
            File file = new File(folderPath);
            // A missing folder leaves imagePaths empty and the grid blank.
            if (file.exists()) {
                String[] list = file.list();
                // list gives null for a folder that cannot be read, which leaves the grid empty.
                if (list == null) return Boolean.TRUE;
                Log.e("strDir", list.toString());
                for (String fileName : list) {
                    File imageFile = new File(file.getPath() + "/" + fileName);
                    Log.e("strFile", imageFile.getPath());
                    // The match is on the end of the name and is case-sensitive: "a.png" and
                    // "apng" pass, "a.PNG" does not.
                    if (imageFile.getName().endsWith("png")) {
                        imagePaths.add(imageFile.getPath());
                        Log.e("strList", "" + imagePaths.size());
                    }
                }
            }
            // The result is not read by onPostExecute.
            return Boolean.TRUE;
        }

        protected void onPostExecute(Boolean result) {
            // The dialog is null when onPreExecute found the activity finishing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // File.list gives no fixed order, so the grid shows the reverse of whatever order the
            // listing returned.
            Collections.reverse(imagePaths);
            imageGridAdapter = new CustomAdapter(Act_MyDrawing.this, imagePaths, imageLoader);
            imageGrid.setAdapter(imageGridAdapter);
        }

        protected void onPreExecute() {
            if (!isFinishing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                // A touch outside closes the dialog while the scan keeps running.
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        }
    }
}
