/*
 * Shows the PNG drawings saved under GlowDoodles on external storage in a grid, with a banner ad
 * below. onCreate sets up the shared ImageLoader, then a background task lists the folder and
 * hands the paths, reversed, to CustomAdapter together with that loader. Each onResume swaps in a
 * fresh banner built from Ad_Ids.admobBanner, and onDestroy releases the banner and empties both
 * image caches. Back always leads to StartActivity.
 */
package valnorex.magicdoodle.glowdraw.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import valnorex.magicdoodle.glowdraw.CustomAdapter;
import valnorex.magicdoodle.glowdraw.R;

@SuppressWarnings("deprecation")
public class MyCreationActivity extends Activity {

    /**
     * Static, so the most recently built adapter stays reachable from outside this activity; it is
     * replaced each time the listing task finishes.
     */
    public static CustomAdapter imageadapter = null;
    ImageLoader imgLoader;
    ArrayList<String> imgList;
    Context ctx;
    GridView Image_list;
    ImageView creation_back;

    LinearLayout adSpace;

    AdView adView;

    @Override
    protected void onResume () {

        super.onResume();

        // onStop clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The banner is rebuilt on every resume, so the old view is detached and destroyed first;
        // without this each resume would stack another banner in adSpace.
        adSpace.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        loadAds();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Image_list = findViewById(R.id.Image_list);

        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        creation_back = findViewById(R.id.backbtn);

        // Must run before loadCursordata starts, because onPostExecute passes imgLoader into
        // CustomAdapter.
        initImageLoader();

        // Set before the task is executed, since onPreExecute builds the ProgressDialog from ctx.
        ctx = MyCreationActivity.this;

        creation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Lists files off the main thread; the grid stays without an adapter until onPostExecute
        // runs.
        new loadCursordata().execute();
    }

    private void initImageLoader() {

        Log.d("test", "init image loader");

        // RGB_565 uses two bytes per pixel instead of four, halving memory per decoded thumbnail;
        // images fade in over 400 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        // WeakMemoryCache lets the collector reclaim cached bitmaps under memory pressure, so
        // cached images may be decoded again.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options)
                .build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(configuration);

    }

    /**
     * Returns true on every path; the result is not used in onPostExecute.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean>{

        Cursor ecursor = null;
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {

            // Skips the dialog when the activity is already finishing, because showing a dialog on
            // a finishing activity can fail.
            if (!isFinishing()) {
                progressDialog = new ProgressDialog(ctx);

                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String path;
            // The folder is fixed relative to the external storage root, e.g.
            // /storage/emulated/0/GlowDoodles on a typical device.
            path = Environment.getExternalStorageDirectory().getPath()+ "/GlowDoodles";

            // A new list on each run, so results from an earlier run never mix in; an absent
            // folder yields an empty grid.
            imgList = new ArrayList<>();
            File file = new File(path);
            if(file.exists()) {

                String[] fileList = file.list();

                // list gives null for a folder that cannot be read, which leaves the grid empty.
                if (fileList == null) return true;
                for (String aFileList : fileList) {
                    File fileItem = new File(file.getPath() + "/" + aFileList);
                    // The suffix check has no dot, so "a.png" matches and so would a name like
                    // "mypng"; matching is case-sensitive, so "A.PNG" is skipped.
                    if (fileItem.getName().endsWith("png")) {
                        imgList.add(fileItem.getPath());
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Reverses whatever order File.list returned, which the platform does not define; the
            // grid shows that reversed order.
            Collections.reverse(imgList);
            imageadapter = new CustomAdapter(MyCreationActivity.this, imgList, imgLoader);
            Image_list.setAdapter(imageadapter);

        }
    }

    @Override
    public void onBackPressed() {

        // Opens StartActivity with flags to clear the back stack and closes this screen.
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        // Undoes the flag added in onCreate and onResume so the screen may sleep once this
        // activity is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // destroy the banner and clear the image caches
        if (adView != null){
            adView.destroy();
            adView = null;
        }

        // Clearing the disc cache removes ImageLoader's cached files on each destroy, so the next
        // visit loads thumbnails from the originals again.
        if (imgLoader != null){
            imgLoader.clearDiscCache();
            imgLoader.clearMemoryCache();
        }
        super.onDestroy();
    }

    /**
     * Reads Ad_Ids.admobBanner at call time, so a resume after the ids have been filled in uses
     * the current value; the size adapts to the screen width.
     */
    private void loadAds(){

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ad_Ids.admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The view is added before loadAd so it is already part of the layout when the ad arrives.
        adSpace.addView(adView);

        adView.loadAd(adRequest);
    }
}
