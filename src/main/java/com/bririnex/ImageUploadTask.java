package com.bririnex;

import android.graphics.BitmapFactory;

import com.cybebex.async.Task;
import com.cybebex.utilities.IOUtils;
import com.bririnex.webservices.lite.ImageOrientation;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Uploads one local image file through UploadImage. On success (STATE_COMPLETE) getImageId holds the id
 * the service gave the image; the title travels with the task for the caller.
 */
public class ImageUploadTask extends Task {

	private final String filePath;
	private String title;
	private UUID imageId;

	public ImageUploadTask(String filePath, String title) {
		this.filePath = filePath;
		this.title = title;
	}

	@Override
	public void execute() throws Throwable {
		byte[] data;
		InputStream in = new FileInputStream(filePath);
		try {
			data = IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
		// Only the bounds are decoded, to tell portrait from landscape.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		ImageOrientation orientation = opts.outHeight > opts.outWidth ? ImageOrientation.Portrait : ImageOrientation.Landscape;
		imageId = LiteSvc.createClient().UploadImage(data, orientation);
	}

	public UUID getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilePath() {
		return filePath;
	}
}
