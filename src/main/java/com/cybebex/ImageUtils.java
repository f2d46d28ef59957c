package com.cybebex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * A bitmap and whether it was scaled from its source.
	 */
	public static class ResizeResult {
		public Bitmap bitmap;
		public boolean resized;

		public ResizeResult(Bitmap bitmap, boolean resized) {
			this.bitmap = bitmap;
			this.resized = resized;
		}
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still keeps both sides at least
	 * reqWidth x reqHeight. Null if the file cannot be decoded.
	 */
	public static Bitmap loadSampledBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
