/*
 * Saves drawings with their thumbnails and recordings to external storage, and sends images to the
 * system share chooser. It is a helper holding a Context rather than an Activity. The constructor
 * prepares the share message and creates the base folder. saveFiles stores a full PNG, a square
 * thumbnail and the mult recording under one timestamp name, which delFiles later uses to remove
 * them. Each share path sets uriShare before openDialog attaches it.
 */
package valnorex.magicdoodle.glowdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity {
    Context context;
    /**
     * Set by saveBitmap and sharePng; openDialog sends uriShare as the stream.
     */
    Uri uriShare;
    String fileShare;
    /**
     * Reset to 0 before each write and set to 1 when writing fails.
     */
    int isErrorSave;
    String MESSAGE, APP_NAME, PACKAGE_NAME;
    String myFolder;

    public ShareActivity(Context context){
        this.context=context;
        myFolder=context.getResources().getString(R.string.myFolder);
        PACKAGE_NAME = context.getApplicationContext().getPackageName();
        APP_NAME=context.getString(R.string.app_name);
        // msg_share is a format string with the app name substituted.
        MESSAGE=String.format(context.getString(R.string.msg_share), APP_NAME);

        // Creates the base folder up front; the returned path is discarded.
        getFolderToSave("");
    }

    void openDialog(){
        Intent share = new Intent(Intent.ACTION_SEND);

        // Adds a store link built from the package name.
        share.putExtra(Intent.EXTRA_TEXT, MESSAGE + "Download: https://market.android.com/details?id=" + PACKAGE_NAME);
        share.putExtra(Intent.EXTRA_SUBJECT, MESSAGE);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uriShare);
        context.startActivity(Intent.createChooser(share, APP_NAME));
    }

    /**
     * An empty thb gives the base folder itself, ".mlt" gives its .mlt subfolder. The mkdirs
     * result is ignored, so the path is returned even if creation failed.
     */
    String getFolderToSave(String thb){
		File folder=new File(Environment.getExternalStorageDirectory()
                + "/" + myFolder + "/" + thb);
		folder.mkdirs();
		return folder.toString();
	}

	/**
	 * The pattern always yields 13 characters, the length delFiles cuts names to.
	 */
	String dateToFileName(){
		return new SimpleDateFormat("yyMMdd_HHmmss").format(new Date());
	}

	void shareTmp(Bitmap bmp){
		// saveBitmap sets uriShare to .tmp/tmp.png before the chooser opens.
		saveBitmap(new File(getFolderToSave(".tmp"), "tmp.png"), bmp);
		openDialog();
	}

	void shareId(int id){
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
		shareTmp(bmp);
		// Recycled after sharing, since its pixels are already written to the file.
		bmp.recycle();
	}

	void sharePng(String fileName){
		String str;
		// The temporary image lives in the .tmp subfolder, saved ones in the base folder.
		if(fileName.equals("tmp.png"))
			str=getFolderToSave(".tmp");
		else
			str=getFolderToSave("");
		File file = new File(str, fileName);
		uriShare = Uri.fromFile(file);
		fileShare = file.toString();
		isErrorSave=0;
		openDialog();
	}

	void saveBitmap(File file, Bitmap bmp){
		uriShare = Uri.fromFile(file);
		fileShare = file.toString();
		isErrorSave=0;
		// The outer catch covers opening the file, the inner one compressing and writing; both
		// toast and set isErrorSave to 1. PNG is lossless, so the quality value has no effect.
		try (OutputStream out = new FileOutputStream(file)) {
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
                out.close();
            } catch (Exception e){
                Toast.makeText(context, "Error: file", Toast.LENGTH_SHORT).show();
                isErrorSave=1;
            }
        } catch (Exception e){
            Toast.makeText(context, "Error: file", Toast.LENGTH_SHORT).show();
            isErrorSave=1;
        }
	}

	public void saveFiles(Mult m, Bitmap fullBmp){
		String fileName=dateToFileName()+".png";
		Bitmap tmpBmp;
		int i;

        //save full sized png
		File mediaStorageDir= createFolders();
        File png = new File(mediaStorageDir, fileName);
        // The file is scanned before it exists and again after writing.
        MediaScannerConnection.scanFile(context, new String[]{png.getAbsolutePath()}, new String[]{"image/png"}, null);
        try (FileOutputStream fos = new FileOutputStream(png)) {
            fullBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            MediaScannerConnection.scanFile(context, new String[]{png.getAbsolutePath()}, new String[]{"image/png"}, null);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: file", Toast.LENGTH_SHORT).show();
            // On failure the thumbnail and recording are not written.
            return;
        }

		//save thumb
		i=fullBmp.getWidth();
		tmpBmp = Bitmap.createBitmap(fullBmp, 
		  0, (fullBmp.getHeight()-i)/2, i, i);
		i=i/3;
		Bitmap tmpBmp2 = Bitmap.createScaledBitmap(tmpBmp, i, i, false);
		saveBitmap(new File(getFolderToSave(".thb"),fileName), tmpBmp2);

		//save mult
		m.save(new File(getFolderToSave(".mlt"), fileName.replace("png", "mlt")));
		tmpBmp.recycle();
		tmpBmp2.recycle();
	}

	/**
	 * Returns GlowDoodles under external storage, or the storage root when it cannot be created.
	 */
	private File createFolders(){
        File mediaStorageDir;
        if(Build.VERSION.SDK_INT<8){
            mediaStorageDir = Environment.getExternalStorageDirectory();
        }else{
            mediaStorageDir = Environment.getExternalStorageDirectory();
        }
        if (mediaStorageDir==null) {
            return Environment.getExternalStorageDirectory();
        }
        // Create the GlowDoodles folder
        File file = new File(mediaStorageDir, "GlowDoodles");

        if (file.exists())
            return file;
        else {
            if (file.mkdirs())
                return file;
            else {
                // fall back to the storage root
                mediaStorageDir = Environment.getExternalStorageDirectory();
            }

        }

        return mediaStorageDir;
	}


    void delFiles(String f){
		// Keeps the 13-character timestamp stem; shorter names throw. Delete results are ignored.
		f=f.substring(0, 13);
		new File(getFolderToSave(""), f+".png").delete();
		new File(getFolderToSave(".thb"), f+".png").delete();
		new File(getFolderToSave(".mlt"), f+".mlt").delete();
    }

}
