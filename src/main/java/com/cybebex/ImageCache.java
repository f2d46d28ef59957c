/*
 * Loads images by URL into views or callbacks, serving them from a shared in-memory priority cache
 * of encoded bytes or else queueing a background download. get shows a loading placeholder sized
 * for the request, then loadImage tags the view with the request and checks the cache. On a hit it
 * delivers synchronously; on a miss it queues the request, with HIGH priority at the front, and
 * calls scheduleRequest. scheduleRequest takes one of four semaphore permits on the UI thread and
 * hands one polled request to asyncLazyLoadImage, which downloads, resizes and caches the image in
 * backround, then delivers it, releases the permit and schedules the next request in foreground.
 */
package com.cybebex;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.cybebex.ImageUtils.ResizeResult;
import com.cybebex.ResourceCache.CreateResource;
import com.cybebex.ResourceCache.Resource;
import com.cybebex.async.Async;
import com.cybebex.caching.PriorityCache;
import com.cybebex.caching.PriorityCache.Item;
import com.cybebex.caching.PriorityCacheSource;
import com.cybebex.data.ConcurrentHashMapQueue;
import com.cybebex.data.ConcurrentHashMapQueue.Position;
import com.cybebex.data.Ref;
import com.cybebex.http.HttpClient;
import com.cybebex.http.HttpClient.HttpResponse;
import com.cybebex.http.HttpClientHttpNotModifiedResponseException;
import com.koribtec.R;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ImageCache {

	
	/**
	 * Receives a placeholder first and the final bitmap later; getView is the identity used for
	 * request equality and for the view-tag staleness checks.
	 */
	public interface ImageRequest {
		void setTemporaryImage(Bitmap bitmap);

		void setFinalImage(Bitmap bitmap, boolean synchronous);

		View getView();
	}

	public static interface LoadComplete {
		void complete(Bitmap bitmap);
	}

	/**
	 * Sends both the placeholder and the final bitmap to setImageBitmap, so the immediate flag
	 * changes nothing here.
	 */
	public static class ImageViewRequest implements ImageRequest {
		private ImageView image;

		public ImageViewRequest(ImageView image) {
			this.image = image;
		}

		@Override
		public void setTemporaryImage(Bitmap bitmap) {
			image.setImageBitmap(bitmap);
		}

		@Override
		public void setFinalImage(Bitmap bitmap, boolean immediate) {
			image.setImageBitmap(bitmap);
		}

		@Override
		public View getView() {
			return image;
		}
	}

	public enum ImageSize {
		SMALL,
		MEDIUM,
		LARGE
	}
	
	public enum Priority {
		NORMAL,
		HIGH
	}
	
	/**
	 * Serves as both key and value in requestQueue. Equality is by view identity plus URL, so
	 * cancelRequest can build a throwaway request with the same view and URL to find the queued
	 * one. A request with no ImageRequest is never equal to another request.
	 */
	private class LoadRequest {

		ImageRequest request;
		String imageUrl;
		ImageSize imageSize;
		LoadComplete loadComplete;
		Priority priority;
		
		public LoadRequest(ImageRequest lazyLoadImage, String imageUrl, ImageSize imageSize, LoadComplete lazyLoadComplete, Priority priority) {
			this.request = lazyLoadImage;
			this.imageUrl = imageUrl;
			this.loadComplete = lazyLoadComplete;
			this.imageSize = imageSize;
			this.priority = priority;
		}
		
		@Override
		public int hashCode() {
			// XORs the view's hash with the URL's hash, or uses the URL's hash alone when there is
			// no view.
			return request == null ? imageUrl.hashCode() : request.getView().hashCode() ^ imageUrl.hashCode();
		}
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof LoadRequest) {
				LoadRequest lazyLoadRequest = (LoadRequest)o;
				return request != null ? (request.getView() == lazyLoadRequest.request.getView() && imageUrl.equals(lazyLoadRequest.imageUrl)) : false;
			}
			else {
				return false;
			}
		}
	}
	
	public static class ImageDownloadFailedException extends RuntimeException {
		private static final long serialVersionUID = 8616224302182062113L;
		
		public ImageDownloadFailedException(URI uri) {
			super("failed to download image - url: " + uri.toString());
		}
	}

	public static final boolean CACHE_ERRORS = true;
	public static final boolean SCALE_IMAGES_OPTIMALLY = true;
	/**
	 * 512*1024 = 524288 and 3*1024*1024 = 3145728, measured in the weights given to cache items,
	 * which are the lengths of the encoded byte arrays.
	 */
	public static final Integer IMAGE_CACHE_MIN_SIZE = 512*1024;
	public static final Integer IMAGE_CACHE_MAX_SIZE = 3*1024*1024;
	/**
	 * Static, so every ImageCache instance shares one cache keyed by URL.
	 */
	private static PriorityCache<String, ImageCacheEntry> imageCache = new PriorityCache<String, ImageCache.ImageCacheEntry>(IMAGE_CACHE_MAX_SIZE);
	
	/**
	 * Placeholder bitmaps per size, filled on first use; each map is read and written only while
	 * synchronized on itself.
	 */
	static HashMap<ImageSize, Bitmap> toLoadingBitmapHashMap = new HashMap<ImageSize, Bitmap>();
	static HashMap<ImageSize, Bitmap> toNoneBitmapHashMap = new HashMap<ImageSize, Bitmap>();
	static HashMap<ImageSize, Bitmap> toBrokenBitmapHashMap = new HashMap<ImageSize, Bitmap>();

	ConcurrentHashMapQueue<LoadRequest, LoadRequest> requestQueue = new ConcurrentHashMapQueue<LoadRequest, LoadRequest>();
	public static final Integer IMAGE_DOWNLOAD_CONCURRENCY = 4;
	/**
	 * A fair semaphore with four permits caps concurrent loads. A permit is held from
	 * scheduleRequest until foreground, cancelled or the stale-request branch releases it.
	 */
	Semaphore requestQueueThottle = new Semaphore(IMAGE_DOWNLOAD_CONCURRENCY, true);

	public void get(String imageUrl, ImageSize imageSize) {
		get(imageUrl, imageSize, null, Priority.NORMAL);
	}
	
	public void lazyLoadCache(String imageUrl, ImageSize imageSize, LoadComplete lazyLoadComplete) {
		get(null, imageUrl, imageSize, lazyLoadComplete, Priority.NORMAL);
	}
	
	public void get(String imageUrl, ImageSize imageSize, LoadComplete lazyLoadComplete, Priority priority) {
		get(null, imageUrl, imageSize, lazyLoadComplete, priority);
	}
	
	public void get(ImageRequest lazyLoadImage, String imageUrl, ImageSize imageSize) {
		get(lazyLoadImage, imageUrl, imageSize, null, Priority.NORMAL);
	}
	
	/**
	 * Only a request still waiting in the queue is removed; one already handed to
	 * asyncLazyLoadImage keeps running.
	 */
	public void cancelRequest(ImageRequest lazyLoadImage, String imageUrl) {
		requestQueue.remove(new LoadRequest(lazyLoadImage, imageUrl, null, null, Priority.NORMAL));
	}
	
	public void get(ImageRequest lazyLoadImage, String imageUrl, ImageSize imageSize, LoadComplete lazyLoadComplete, Priority priority) {
		if (lazyLoadImage != null) {
			// The placeholder goes up before the cache lookup, so the view never keeps an older
			// image while this request is pending.
			lazyLoadImage.setTemporaryImage(toLoadingBitmap(imageSize));
		}
		loadImage(new LoadRequest(lazyLoadImage, imageUrl, imageSize, lazyLoadComplete, priority));
	}

	private void loadImage(LoadRequest lazyLoadRequest) {
		
		if(lazyLoadRequest.request != null) {
			// The tag marks this as the view's latest request; later checks compare it by
			// identity, so a view reused for a newer URL drops older results.
			lazyLoadRequest.request.getView().setTag(lazyLoadRequest);
		}
		
		Bitmap bitmap = null;
		ImageCacheEntry imageCacheEntry = imageCache.tryGet(lazyLoadRequest.imageUrl);
		if (imageCacheEntry != null) {
			bitmap = imageCacheEntry.getBitmap(lazyLoadRequest.imageSize);
		}
		if (bitmap != null) {
			if(lazyLoadRequest.request != null) {
				lazyLoadRequest.request.setFinalImage(bitmap, true);
			}
			if(lazyLoadRequest.loadComplete != null) {
				lazyLoadRequest.loadComplete.complete(bitmap);
			}
		}
		else {
			// Front-of-queue placement makes a HIGH request the next one scheduleRequest polls.
			requestQueue.put(lazyLoadRequest, lazyLoadRequest, lazyLoadRequest.priority == Priority.HIGH ? Position.BEGINING : Position.END);
			scheduleRequest();
		}
	}

	/**
	 * Holds encoded bytes for one URL. prepared means the bytes are already sized for display.
	 * Error entries hold no data and yield the broken placeholder.
	 */
	private static class ImageCacheEntry {

		private String key;
		private byte[] data;
		private boolean prepared;
		private boolean error;

		public ImageCacheEntry(String key, byte[] data, boolean prepared, boolean error) {
			this.key = key;
			this.data = data;
			this.prepared = prepared;
			this.error = error;
		}

		public Bitmap getBitmap(ImageSize imageSize) {
			Bitmap bitmap;
			if (error) {
				bitmap = App.imageCache().toBrokenBitmap(imageSize);
			}
			else if (!prepared) {
				PreparedBitmap preparedBitmap = ImageCache.prepareBitmap(data, imageSize);
				this.data = preparedBitmap.bitmapData;
				prepared = true;
				imageCache.update(key, new Item<ImageCacheEntry>(this, data.length));
				bitmap = preparedBitmap.bitmap;
			}
			else {
				// Decodes anew on every call; no Bitmap is kept in the entry.
				bitmap = BitmapFactory.decodeByteArray(this.data, 0, data.length);
			}
			return bitmap;
		}
	}

	/**
	 * bitmapData is the original download when no resize happened, else a JPEG re-encoding of
	 * bitmap.
	 */
	private static class PreparedBitmap {
		public Bitmap bitmap;
		public byte[] bitmapData;
	}

	private int toLoadingDrawable(ImageSize imageSize) {
		switch(imageSize) {
		case SMALL:
			return R.drawable.thumb_loading_small;
		case MEDIUM:
			return R.drawable.thumb_loading_medium;
		case LARGE:
			return R.drawable.thumb_loading_large;
		}
		throw new RuntimeException("Unknown ImageSize value.");
	}

	private int toNoneDrawable(ImageSize imageSize) {
		switch(imageSize) {
		case SMALL:
			return R.drawable.thumb_none_small;
		case MEDIUM:
			return R.drawable.thumb_none_medium;
		case LARGE:
			return R.drawable.thumb_none_large;
		}
		throw new RuntimeException("Unknown ImageSize value.");
	}

	private int toBrokenDrawable(ImageSize imageSize) {
		switch(imageSize) {
		case SMALL:
			return R.drawable.thumb_broken_small;
		case MEDIUM:
			return R.drawable.thumb_broken_medium;
		case LARGE:
			return R.drawable.thumb_broken_large;
		}
		throw new RuntimeException("Unknown ImageSize value.");
	}

	/**
	 * Two threads can both miss the first lookup. Each then decodes in turn inside the second
	 * block, and the last put stays in the map.
	 */
	protected Bitmap toLoadingBitmap(ImageSize imageSize) {
		Bitmap bitmap;
		synchronized (toLoadingBitmapHashMap) {
			bitmap = toLoadingBitmapHashMap.get(imageSize);
		}
		if (bitmap == null) {
			synchronized (toLoadingBitmapHashMap) {
				int drawable = toLoadingDrawable(imageSize);
				Bitmap bmp = BitmapFactory.decodeResource(App.instance().getResources(), drawable);
				ResizeResult resized = resize(bmp, imageSize);
				bitmap = resized.bitmap;
				toLoadingBitmapHashMap.put(imageSize, bitmap);
			}
		}
		return bitmap;
	}

	protected Bitmap toNoneBitmap(ImageSize imageSize) {
		Bitmap bitmap;
		synchronized (toNoneBitmapHashMap) {
			bitmap = toNoneBitmapHashMap.get(imageSize);
		}
		if (bitmap == null) {
			synchronized (toNoneBitmapHashMap) {
				bitmap = resize(BitmapFactory.decodeResource(App.instance().getResources(), toNoneDrawable(imageSize)), imageSize).bitmap;
				toNoneBitmapHashMap.put(imageSize, bitmap);
			}
		}
		return bitmap;
	}

	protected Bitmap toBrokenBitmap(ImageSize imageSize) {
		Bitmap bitmap;
		synchronized (toBrokenBitmapHashMap) {
			bitmap = toBrokenBitmapHashMap.get(imageSize);
		}
		if (bitmap == null) {
			synchronized (toBrokenBitmapHashMap) {
				bitmap = resize(BitmapFactory.decodeResource(App.instance().getResources(), toBrokenDrawable(imageSize)), imageSize).bitmap;
				toBrokenBitmapHashMap.put(imageSize, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Each call starts at most one load. tryAcquire with zero wait returns at once; with no permit
	 * free, the request stays queued until a finishing load calls this again.
	 */
	private void scheduleRequest() {
		App.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean release = false;
				try { 
					if(requestQueueThottle.tryAcquire(0, TimeUnit.SECONDS)) {
						// The permit is returned in finally unless a request was polled, in which
						// case ownership passes to asyncLazyLoadImage.
						release = true;
						LoadRequest lazyLoadRequest = requestQueue.poll();
						if(lazyLoadRequest != null) {
							release = false;
							asyncLazyLoadImage(lazyLoadRequest);
						}
					}
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				finally {
					if (release) {
						requestQueueThottle.release();
					}
				}
			}
		});
	}

	private void asyncLazyLoadImage(final LoadRequest lazyLoadRequest) {
		// Requests without a view always proceed. A viewed request whose view now carries a
		// different tag is stale, so no download starts; its permit is freed for the next request.
		if(lazyLoadRequest.request == null || lazyLoadRequest.request.getView().getTag() == lazyLoadRequest) {
			App.async(new Async() {
	
				Bitmap bitmap;
	
				@Override
				public void foreground() {
					try {
						if(lazyLoadRequest.request != null) {						
							if (lazyLoadRequest.request.getView().getTag() == lazyLoadRequest) {
								lazyLoadRequest.request.setFinalImage(bitmap, false);
							}
							if (lazyLoadRequest.loadComplete != null) {
								lazyLoadRequest.loadComplete.complete(bitmap);
							}
						}
						else {
							if (lazyLoadRequest.loadComplete != null) {
								lazyLoadRequest.loadComplete.complete(bitmap);
							}
						}
					}
					finally {
						requestQueueThottle.release();
						scheduleRequest();
					}
				}
	
				@Override
				public void cancelled() {
					requestQueueThottle.release();
				}
	
				@Override
				public void backround() {
					// bitmapRef is set only if the source below runs during this call. Otherwise
					// the bitmap comes from the entry the cache returns.
					try {
						final Ref<Bitmap> bitmapRef = new Ref<Bitmap>();
	
						ImageCacheEntry imageCacheEntry = imageCache.get(lazyLoadRequest.imageUrl, new PriorityCacheSource<String, ImageCacheEntry>() {
	
							@Override
							public Item<ImageCacheEntry> get(String key) throws Throwable {
								Item<ImageCacheEntry> result;
								try {
									byte[] bytes = downloadImage(URI.create(lazyLoadRequest.imageUrl));
									PreparedBitmap preparedBitmap = prepareBitmap(bytes, lazyLoadRequest.imageSize);
									bitmapRef.value = preparedBitmap.bitmap;
									result = new Item<ImageCacheEntry>(new ImageCacheEntry(lazyLoadRequest.imageUrl, preparedBitmap.bitmapData, true, false),
											preparedBitmap.bitmapData.length);
								}
								catch (Exception e) {
									result = new Item<ImageCacheEntry>(new ImageCacheEntry(lazyLoadRequest.imageUrl, null, true, true), 0);
								}
								return result;
							}
						});
	
						if (bitmapRef.value != null) {
							bitmap = bitmapRef.value;
						}
						else {
							bitmap = imageCacheEntry.getBitmap(lazyLoadRequest.imageSize);
						}
					}
					catch (Throwable e) {
						App.error(e);
						bitmap = toBrokenBitmap(lazyLoadRequest.imageSize);
					}
				}
			});
		}
		else {
			requestQueueThottle.release();
			scheduleRequest();
		}
	}

	/**
	 * Re-encodes as JPEG at quality 75 only when resize produced a new bitmap, so the cache holds
	 * the smaller image. LARGE never resizes, so its original bytes are cached unchanged.
	 */
	private static PreparedBitmap prepareBitmap(byte[] content, ImageSize imageSize) {
		PreparedBitmap result = new PreparedBitmap();
		Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
		ResizeResult resizeResult = resize(bitmap, imageSize);
		result.bitmap = resizeResult.bitmap;
		if (resizeResult.resized) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			result.bitmap.compress(CompressFormat.JPEG, 75, stream);
			result.bitmapData = stream.toByteArray();
		}
		else {
			result.bitmapData = content;
		}
		return result;
	}

	/**
	 * Goes through the shared resource cache. accept keeps an unexpired resource. An expired one
	 * with lastModified gets a conditional GET: a not-modified reply keeps it and refreshes its
	 * expiry, while a new response is stored for create. An expired one without lastModified is
	 * rejected.
	 */
	protected byte[] downloadImage(final URI uri) {
		final HttpClient client = new HttpClient(uri);
		Resource resource = App.instance().resourceCache().get(uri, new CreateResource() {

			HttpResponse httpResponse;

			@Override
			public boolean accept(Resource resource) {
				boolean accept = true;
				if (resource.hasExpired()) {
					if (resource.lastModified != null) {
						try {
							this.httpResponse = get(resource.lastModified);
							accept = false;
						}
						catch (HttpClientHttpNotModifiedResponseException e) {
							accept = true;
							Date expires = e.getExpires();
							if (expires != null) {
								App.instance().resourceCache().setExpires(resource, expires);
							}
						}
					}
					else {
						accept = false;
					}
				}
				return accept;
			}

			// Lets the not-modified exception reach accept and wraps every other failure in a
			// RuntimeException, which propagates out of accept.
			private HttpResponse get(Date lastModified) throws HttpClientHttpNotModifiedResponseException {
				try {
					return client.get(lastModified);
				}
				catch (HttpClientHttpNotModifiedResponseException e) {
					throw e;
				}
				catch (Throwable e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			}

			private HttpResponse get() {
				try {
					return client.get();
				}
				catch (Throwable e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			}

			@Override
			public Resource create() {
				// Reuses the response already fetched by the conditional GET in accept instead of
				// issuing a second request.
				if (httpResponse == null) {
					httpResponse = get();
				}
				byte[] bytes = httpResponse.getContent();
				return new Resource(uri.toString(), httpResponse.getContentType(), httpResponse.getContentEncoding(), httpResponse.getExpires(),
						httpResponse.getLastModified(), bytes);
			}
		});
		// A resource with null content becomes ImageDownloadFailedException, which the cache
		// source turns into an error entry.
		if (resource.content != null) {
			return resource.content;
		}
		else {
			throw new ImageDownloadFailedException(uri);
		}
	}

	/**
	 * SMALL fits a fixed dp box, 133x100 on large screens and 80x60 otherwise, without keeping the
	 * aspect ratio. MEDIUM scales to 225 dp tall and keeps the aspect ratio. LARGE is returned
	 * unchanged.
	 */
	private static ResizeResult resize(Bitmap bitmap, ImageSize imageSize) {
		ResizeResult result;
		switch (imageSize) {
		case SMALL:
			result = DisplayUtil.isLargeScreen() ? resizeDp(bitmap, 133, 100) : resizeDp(bitmap, 80, 60);
			break;
		case MEDIUM:
			result = resize(bitmap, 225);
			break;
		case LARGE:
			result = new ResizeResult(bitmap, false);
			break;
		default:
			result = new ResizeResult(bitmap, false);
		}
		return result;
	}

	private static ResizeResult resizeDp(Bitmap bitmap, int dpWidth, int dpHeight) {
		return resizePx(bitmap, Units.dp(dpWidth), Units.dp(dpHeight));
	}

	/**
	 * Equal dimensions return the input with resized false, which tells prepareBitmap to keep the
	 * original bytes. A null config falls back to ARGB_8888 so createBitmap gets a usable format.
	 */
	public static ResizeResult resizePx(Bitmap bitmap, int width, int height) {
		if (SCALE_IMAGES_OPTIMALLY) {
			int sourceWidth = bitmap.getWidth();
			int sourceHeight = bitmap.getHeight();
			if (sourceWidth == width && sourceHeight == height) {
				return new ResizeResult(bitmap, false);
			}
			else {
				Bitmap bmpOut;
				Bitmap.Config bmpCfg = bitmap.getConfig();
				if (bmpCfg == null) {
					bmpCfg = Bitmap.Config.ARGB_8888;
				}
				bmpOut = Bitmap.createBitmap(width, height, bmpCfg);
				Canvas g = new Canvas(bmpOut);
				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setDither(true);
				// Draws the whole source into the whole target with filtering and dithering, which
				// stretches it to the target size.
				g.drawBitmap(bitmap, new Rect(0, 0, sourceWidth, sourceHeight), new Rect(0, 0, width, height), paint);
				return new ResizeResult(bmpOut, true);
			}
		}
		else {
			return new ResizeResult(Bitmap.createScaledBitmap(bitmap, width, height, true), true);
		}
	}

	/**
	 * Width keeps the source aspect ratio and is truncated. If Units.dp(225) gives 450, an 800x600
	 * source gives 800/600*450 = 600, so the result is 600x450.
	 */
	private static ResizeResult resize(Bitmap bitmap, int dpHeight) {
		int height = Units.dp(dpHeight);
		int width = (int) ((double) bitmap.getWidth() / (double) bitmap.getHeight() * height);
		return resizePx(bitmap, width, height);
	}

	public void reduceImageCache(Integer imageCacheMinSize) {
		imageCache.reduceTo(imageCacheMinSize);
	}

	/**
	 * Stores raw, unprepared bytes weighted by their length; they are resized on the first
	 * getBitmap call.
	 */
	public boolean tryAddToCache(String uri, byte[] content) {
		return imageCache.tryAdd(uri, new PriorityCache.Item<ImageCacheEntry>(new ImageCacheEntry(uri, content, false, false), content.length));
	}
	
	/**
	 * Performs a lookup and discards the result, so only the lookup's effect on the cached entry
	 * remains.
	 */
	public void bump(String uri) {
		imageCache.tryGet(uri);
	}
}
