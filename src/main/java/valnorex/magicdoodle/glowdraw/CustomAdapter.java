/*
 * Backs a list of image file paths with rows that each show a square thumbnail and a delete
 * button. getView binds each row and loads the thumbnail through the supplied ImageLoader from a
 * file URI. Tapping the image starts ViewActivity with the path. The delete button asks for
 * confirmation, then deleteTmpFile removes the file from disk, its MediaStore row and its list
 * entry. The adapter copies the paths into its own list, so removals leave the caller's list
 * unchanged.
 */
package valnorex.magicdoodle.glowdraw;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import valnorex.magicdoodle.glowdraw.model.ViewActivity;

public class CustomAdapter extends BaseAdapter{
	private final Context mContext;
	/**
	 * Own list, filled from the constructor argument; its indexes are the adapter positions used
	 * by getItem, getItemId and the click handlers.
	 */
	ArrayList<String> data = new ArrayList<String>();
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	int width, height;
	public CustomAdapter(Context context, ArrayList<String> aryPth, ImageLoader imageLoader) {
		mContext=context;
		inflater=(LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data.addAll(aryPth);
		this.imageLoader = imageLoader;
		// Thumbnails are square at half the screen width, e.g. a 1080-pixel-wide display gives 540
		// by 540.
		width = mContext.getResources().getDisplayMetrics().widthPixels/2;
		height = width;
	}

		
	@Override  
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override  
	public long getItemId(int position) {  
		return position;  
	}
	/**
	 * Only changes data; callers must call notifyDataSetChanged afterwards, as deleteTmpFile does.
	 */
	void remove(int position) {
		data.remove(position);
	}
	
	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a row is inflated only when no view is passed in, and its child views
		// are cached in a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_row_image_listadapter, null);
			holder = new ViewHolder();
			holder.ivThumb = (ImageView)convertView.findViewById(R.id.ivImageThumb);
			holder.btnDel = (Button)convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Options are rebuilt on every bind; they cache in memory and on disc, scale down by
		// powers of two and show a transparent color while loading or for an empty URI.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.trans)
				.showImageForEmptyUri(R.color.trans).cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer())
				.build();

		// The stored path gets a file scheme prefix so the loader reads it as a local file.
		imageLoader.displayImage(Uri.parse("file://" + data.get(position).toString()).toString(),holder.ivThumb,options);
		// Layout params are set on every bind, so recycled rows also get the square size.
		holder.ivThumb.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Listeners are set again on every bind, replacing those left from the row's previous
		// position.
		holder.ivThumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ViewActivity.class);
				intent.putExtra("ImagePath", "" + data.get(position).toString());
				intent.putExtra("isfrommain", "1");
				mContext.startActivity(intent);
			}
		});
		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves both dialog buttons; only the positive button deletes.
				DialogInterface.OnClickListener dialogListener= new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteTmpFile(position);
						}
					}
				};

				new AlertDialog.Builder(mContext)
				.setMessage("Delete this Photo?")
				.setPositiveButton("Yes", dialogListener)
				.setNegativeButton("No", dialogListener).show();
			}
		});
		return convertView; 
	}
	/**
	 * Deletes the file at position; only when it exists are its MediaStore row and list entry
	 * removed and the list refreshed.
	 */
	public void deleteTmpFile(int position) {
		String file_path = data.get(position);
		File file = new File(file_path);
		if (file.exists()) {
			file.delete();
			// Deleting the file leaves its media index row in place, so that row is deleted
			// separately.
			deleteFileFromMediaStore(mContext.getContentResolver(), file);
			remove(position);
			notifyDataSetChanged();
		}
		Toast.makeText(mContext, "Delete Successfully..", Toast.LENGTH_SHORT)
				.show();
	}
	/**
	 * Removes rows from the external MediaStore files table whose data column equals the file's
	 * path, trying the canonical path first.
	 */
	public static void deleteFileFromMediaStore(
			final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (final IOException e) {
			// If the canonical path cannot be resolved, the absolute path is used instead.
			canonicalPath = file.getAbsolutePath();
		}

		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		// If no row matched the canonical path, a second delete uses the absolute path, but only
		// when it differs, since the same query would match nothing again.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
						+ "=?", new String[] { absolutePath });
			}
		}
	}
	/**
	 * Caches a row's thumbnail and delete button so recycled rows reuse them.
	 */
	private class ViewHolder {
		ImageView ivThumb;
		Button btnDel;
	}
}
