package com.cybebex;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Intents used to perform certain actions. Primarily geared toward camera/image taking intent process
 */
public class Intents {
	/**
	 * Take a picture
	 */
	public static Intent takePicture() {
		// Returns a bare capture intent with no output location, so any camera result comes back
		// only through the returned intent.
		return  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}
	
	/**
	 * Image chooser that offers the gallery along with all available camera apps
	 * @param context
	 * @return
	 */
	public static Intent imageChooser(Context context) {
		// The gallery picker is the chooser's main target, and each camera activity is added as an
		// extra entry in the same chooser.
		final ArrayList<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (final ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            // Pinning each copy to one component makes the chooser list every camera activity
            // separately rather than merging them into one entry.
            intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.setType("image/jpg");
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select an image");
        
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
		return chooserIntent;
	}
	
	/**
	 * Extract bitmap from intent data 
	 * @param data
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap getImageFromIntent(Intent data, final int w, final int h) {
		Bitmap photo = null;
		final Uri selectedImage = data.getData();
		// With no data URI, the camera result is read from the "data" extra as a Bitmap.
		if (selectedImage == null) {
			photo = (Bitmap) data.getExtras().get("data");
		} else if (selectedImage.getScheme().equalsIgnoreCase("file")) {
			String uri = selectedImage.getPath();
			// w and h are passed through unchanged to ImageUtils.loadSampledBitmap.
			photo = ImageUtils.loadSampledBitmap(uri, w, h);
		} else { // request uri
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = App.instance().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// A null cursor from the first query leads to one retry that asks for the "_data"
			// column.
			if (cursor == null) {
				filePathColumn = new String[] { "_data" };
				cursor = App.instance().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						String filePath = cursor.getString(columnIndex);
						photo = ImageUtils.loadSampledBitmap(filePath, w, h);
					}
				}
			} finally {
				if (cursor != null) cursor.close();
			}	    		
		}
			
		return photo;
	}
	/**
	 * Get image file path from intent. Will save image to disk if intent doesn't reference a file on disk
	 * @param data
	 * @return
	 */
	public static String getImagePathFromIntent(Intent data) {
		String imagePath = null;
		final Uri selectedImage = data.getData();
		if (selectedImage == null) {
			App.debug(Intents.class, "getImagePathFromIntent no uri");
			Bitmap bmp  = (Bitmap) data.getExtras().get("data");
			// Each extra is logged inside its own catch, so an extra that fails to read or print
			// cannot stop the method.
			for (String key : data.getExtras().keySet()) {
				try {
					App.debug(Intents.class, "intent key: %s: %s", key, data.getExtras().get(key));
				} catch (Throwable t) {}
			}
			if (bmp != null) {
				// The bitmap is saved as BririNex/<current millis>.jpg under external storage. The
				// path stays null if there was no bitmap or the save failed.
				imagePath = Intents.saveImageToSdCard("BririNex/" + Calendar.getInstance().getTimeInMillis() + ".jpg", bmp);
			}
		} else if (selectedImage.getScheme().equalsIgnoreCase("file")) {
			imagePath = selectedImage.getPath();
		} else { // request uri
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = App.instance().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null) {
				filePathColumn = new String[] { "_data" };
				cursor = App.instance().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						imagePath = cursor.getString(columnIndex);
					}
				}
			} finally {
				if (cursor != null) cursor.close();
			}	    		
		}
		
		return imagePath;
	}

	/**
	 * save bitmap to sd card 
	 * @param fileName
	 * @param bitmap
	 * @return absolute path to image on sd card
	 */
	public static String saveImageToSdCard(String fileName, Bitmap bitmap ) {

		String path = null;
		try {
			// The file name is relative to the external storage root and may contain subfolders.
			// Missing parent folders are created first.
			File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + fileName);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			path = file.getAbsolutePath();
		} catch (Exception e) {
			App.error(e);
		}
		return path;
	}
	
	/**
	 * Test if an intent action is available
	 * @param context
	 * @param action
	 * @return
	 */
	public static boolean isAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
	}
	

	/**
	 * Add a file to the media gallery
	 * @param ctx
	 * @param f
	 * @param values
	 * @return
	 */
	public static Uri addImageToMediaGallery(Context ctx, File f, ContentValues values) {
		if (values == null) {
			values = new ContentValues();
		}
		// f must have a parent directory, because p is dereferenced right away.
		File p = f.getParentFile();
		String path = p.toString().toLowerCase(Locale.ENGLISH);
		String name = p.getName().toLowerCase(Locale.ENGLISH);
		
		// The bucket id is the hashCode of the lowercased parent path, and the display name is the
		// lowercased folder name. Both are written into the caller's values, which are changed in
		// place.
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
		values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
		values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
		values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
		return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Fire off intent to reload the gallery
	 * @param ctx
	 */
	public static void reloadGallery(Context ctx) {
		// A media-mounted broadcast (or, from KitKat on, a scan-file broadcast) for the external
		// storage root is sent to trigger a media rescan.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
					Environment.getExternalStorageDirectory())));
		} else {
			ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(Environment.getExternalStorageDirectory())));
		}
	}
	
	public static Intent sendMail (String to, String subject, String message) {
		  Intent email = new Intent(Intent.ACTION_SEND);
		  // The message/rfc822 type narrows the chooser to mail handlers. EXTRA_EMAIL expects an
		  // array, so the single address is wrapped in one.
		  email.setType("message/rfc822");
		  email.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		  email.putExtra(Intent.EXTRA_SUBJECT, subject);
		  email.putExtra(Intent.EXTRA_TEXT, message);
		  return email;
	}
}
