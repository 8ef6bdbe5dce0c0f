/*
 * Shows one saved drawing full screen, its file path taken from the ImagePath extra, with a banner
 * ad below. Share sends the file through a FileProvider URI together with a store link; delete
 * asks for confirmation, removes the file, asks the media scanner to update, and then returns to
 * StartActivity. Back returns to MyCreationActivity. The banner is rebuilt on each resume from
 * Ad_Ids.admobBanner.
 */
package valnorex.magicdoodle.glowdraw.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import valnorex.magicdoodle.glowdraw.R;

@SuppressWarnings("deprecation")
public class ViewActivity extends Activity {

    ImageView img, back, share, delete;
    /**
     * path is the absolute file path from the ImagePath extra, used for display, sharing and
     * deletion; Get_Screen holds the isfrommain extra.
     */
    String path,Get_Screen;
    Bundle extras;

    LinearLayout adSpace;

    AdView adView;

    @Override
    protected void onResume () {

        super.onResume();

        // Removes and destroys the old banner before loadAds creates a new one, so each resume
        // shows exactly one.
        adSpace.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewimage);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adSpace = findViewById(R.id.last);
        adSpace.setOrientation(LinearLayout.VERTICAL);

        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        img = findViewById(R.id.displayimage);

        // The launching intent must carry extras; without them getExtras returns null and the next
        // line throws.
        extras = getIntent().getExtras();
        Get_Screen = extras.getString("isfrommain");
        path = getIntent().getExtras().getString("ImagePath");

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // to decode image
            Bitmap filePath = BitmapFactory.decodeFile(path, options);
            img.setImageBitmap(filePath);
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to Load Image",
                    Toast.LENGTH_SHORT).show();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shareAppName = getResources().getString(R.string.app_name);

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_SUBJECT, shareAppName);

                File file = new File(path);
                // The authority must equal the package name plus ".provider"; getUriForFile throws
                // IllegalArgumentException if the path lies outside the provider's configured
                // folders.
                Uri screenshotUri = FileProvider.getUriForFile(ViewActivity.this, getApplicationContext().getPackageName() + ".provider",file);

                // The type is fixed to image/png, matching the PNG files MyCreationActivity lists.
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_TEXT, "Download Glow Draw Doodle App From"+"   -"+" https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewActivity.this);
                // Setting Dialog Title
                alertDialog.setTitle("Confirm Delete...");
                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want delete this Image?");
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {

                                    File fdelete = new File(path);
                                    // File.delete reports failure by returning false, not by
                                    // throwing, so it is turned into an exception to reach the
                                    // toast and return below.
                                    if (!fdelete.delete()) throw new IOException("not deleted: " + path);

                                    File file = new File(path);

                                    // Both the scanner call and the broadcast ask the media index
                                    // to update, so galleries stop listing the deleted file.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(file);
                                    mediaScanIntent.setData(contentUri);

                                    getApplicationContext().sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Unable To delete Image",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // After deleting, it goes to StartActivity; a failed delete stays
                                // here. CLEAR_TOP removes this screen and anything above an
                                // existing StartActivity.
                                Intent backAc = new Intent(getApplicationContext(),StartActivity.class);
                                backAc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(backAc);
                                Toast.makeText(getApplicationContext(),"Image Deleted .", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                // Showing Alert Message
                alertDialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with NEW_TASK brings back the gallery screen, and finish closes this one so
        // back does not return to a deleted image.
        Intent i = new Intent(ViewActivity.this, MyCreationActivity.class);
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

    private void loadAds(){

        // Builds a smart-size banner from the current Ad_Ids.admobBanner; adding the view before
        // loadAd puts it in the layout before the ad arrives.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ad_Ids.admobBanner);

        AdRequest adRequest = new AdRequest.Builder().build();

        adSpace.addView(adView);

        adView.loadAd(adRequest);
    }
}
