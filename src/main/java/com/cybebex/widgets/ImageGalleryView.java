/*
 * Builds a GridView of MediaStore images or albums from one shared items list that feeds an inner
 * BaseAdapter. query reads image rows newest first. loadImages and loadAlbums refill items from
 * those rows and call notifyDataSetChanged, and albumList tells the adapter and the click handler
 * which mode is showing. Selection is kept in a separate selected list and matched to items by
 * MediaStore id, so it survives reloads that create new GalleryItem objects.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cybebex.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Picks images from the device's MediaStore. loadAlbums shows one cell per album (bucket), and
 * tapping an album shows its images; loadImages shows all images. Tapping an image toggles its
 * selection.
 */
public class ImageGalleryView extends GridView implements AdapterView.OnItemClickListener {

	public static class GalleryItem {
		public long id;
		public String path;
		/** Album name; null for an image. */
		public String album;
		public String bucketId;
		public boolean selected;
	}

	private final ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
	private final ArrayList<GalleryItem> selected = new ArrayList<GalleryItem>();
	/** True while the cells are albums rather than images. */
	private boolean albumList;

	public ImageGalleryView(Context context) {
		super(context);
		setNumColumns(AUTO_FIT);
		// Column width is 120 dp in pixels, for example 240 px at density 2. AUTO_FIT then fits as
		// many columns as the width allows.
		setColumnWidth((int) (120 * getResources().getDisplayMetrics().density));
		// The adapter field is declared further down, but field initializers run before the
		// constructor body, so it is already set here.
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public Iterable<GalleryItem> getSelectedItems() {
		return selected;
	}

	public void loadImages() {
		loadImages(null);
	}

	/**
	 * The images of one album, or all images when bucketId is null.
	 */
	public void loadImages(String bucketId) {
		albumList = false;
		items.clear();
		for (GalleryItem item : query(bucketId)) {
			// Each query makes new GalleryItem objects, so selection is restored by matching ids,
			// not object identity.
			for (GalleryItem s : selected)
				if (s.id == item.id)
					item.selected = true;
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One cell per album, showing its newest image and its name.
	 */
	public void loadAlbums() {
		LinkedHashMap<String, GalleryItem> albums = new LinkedHashMap<String, GalleryItem>();
		// Rows arrive newest first, so the row kept for each bucket is its newest image, and
		// LinkedHashMap orders the albums by that image.
		for (GalleryItem item : query(null))
			if (!albums.containsKey(item.bucketId))
				albums.put(item.bucketId, item);
		albumList = true;
		items.clear();
		items.addAll(albums.values());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Newest first; bucketId null gives the images of all albums.
	 */
	private ArrayList<GalleryItem> query(String bucketId) {
		ArrayList<GalleryItem> result = new ArrayList<GalleryItem>();
		Cursor c = null;
		try {
			// A null bucketId gives no selection clause, so images from every bucket are returned.
			c = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
					bucketId == null ? null : new String[] { bucketId },
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			while (c != null && c.moveToNext()) {
				GalleryItem item = new GalleryItem();
				item.id = c.getLong(0);
				item.path = c.getString(1);
				item.bucketId = c.getString(2);
				item.album = c.getString(3);
				result.add(item);
			}
		} catch (Exception e) {
			// A failed query is reported and returns the rows read so far, possibly none. The
			// finally block still closes the cursor.
			App.error(e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GalleryItem item = items.get(position);
		if (albumList) {
			// Tapping an album switches to that album's images instead of toggling selection.
			loadImages(item.bucketId);
			return;
		}
		item.selected = !item.selected;
		if (item.selected) {
			selected.add(item);
		} else {
			// Removal matches by id and scans backwards, so removing an entry does not shift an
			// unchecked one past the loop.
			for (int i = selected.size() - 1; i >= 0; i--)
				if (selected.get(i).id == item.id)
					selected.remove(i);
		}
		adapter.notifyDataSetChanged();
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
			GalleryItem item = items.get(position);
			int pad = (int) (4 * getResources().getDisplayMetrics().density);
			cell.setPadding(pad, pad, pad, pad);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// Album cells show their name. Image cells clear any text a recycled album cell
			// carried.
			cell.setText(albumList ? item.album : null);
			// Every branch sets the background, so a recycled cell never keeps a stale highlight.
			cell.setBackgroundColor(item.selected ? Color.rgb(0x15, 0x65, 0xc0) : Color.TRANSPARENT);
			Bitmap thumb = null;
			try {
				// A micro thumbnail is fetched on each bind. On failure the cell shows no image.
				thumb = MediaStore.Images.Thumbnails.getThumbnail(getContext().getContentResolver(), item.id,
						MediaStore.Images.Thumbnails.MICRO_KIND, null);
			} catch (Exception e) {
				App.error(e);
			}
			cell.setCompoundDrawablesWithIntrinsicBounds(null,
					thumb == null ? null : new BitmapDrawable(getResources(), thumb), null, null);
			return cell;
		}
	};
}
