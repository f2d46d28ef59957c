/*
 * Test screen that uploads images picked from a gallery as background tasks and shows them as
 * photo tiles; it skips authentication and points the service at the Branch endpoint. Each
 * selected file gets a tile kept in uploadingImages under its task id. When taskComplete sees a
 * finished upload, it switches that tile to a MandateImage and adds the image to the static
 * mandateImages list. onSaveInstanceState stores the tile order as task ids or image guids, and
 * bindImageList rebuilds the tiles from that order. Without a saved order, it uses mandateImages
 * followed by the current task handles.
 */
package com.bririnex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cybebex.App;
import com.cybebex.ImageUtils;
import com.cybebex.LParams;
import com.cybebex.Units;
import com.cybebex.async.Task;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.ImageGalleryView;
import com.bririnex.properties.MandatePhotoTile;
import com.bririnex.webservices.lite.MandateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BririNexActivity {
	private ViewGroup list;
	/**
	 * Static, so finished images stay listed when the activity is recreated within the same
	 * process.
	 */
	public static ArrayList<MandateImage> mandateImages = new ArrayList<MandateImage>();

	private static final String PHOTO_ORDER = "PHOTO_ORDER";
	/**
	 * null means no saved order; bindImageList then falls back to images first, then tasks.
	 */
	ArrayList<String> listOrder = null;
	@SuppressLint("UseSparseArrays")
	public Map<Integer, MandatePhotoTile> uploadingImages = new HashMap<Integer, MandatePhotoTile>();

	@Override
	protected boolean authenticate() {
		return true;
	}

	protected void initTestUi(Bundle savedInstanceState) {
		setContentView(R.layout.test_activity);

		LiteSvc.ServiceUrl = LiteSvc.endpoints.get("Branch");
		MainActivity.setProxy();

		findViewById(R.id.startUpload).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final ImageGalleryView gallery = new ImageGalleryView(TestActivity.this);
				gallery.setMinimumHeight(Units.dp(600));

				DialogUtils.showModal(TestActivity.this, "Select Images", gallery, new DialogUtils.DialogCallback() {

					@Override
					public void onOk() {
						boolean error = false;
						for (ImageGalleryView.GalleryItem item : gallery.getSelectedItems()) {
							// uploadImage runs first in the condition, so every selected item is
							// uploaded even after an earlier failure, and error stays true once
							// set.
							if (!uploadImage(item.path) || error) {
								error = true;
							}
						}

						if (error) {
							App.toast("failed to upload image(s)");
						}

					}

				});
				gallery.loadImages();
			}
		});

		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mandateImages.clear();
				uploadingImages.clear();
				listOrder = null;
				bindImageList();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTestUi(savedInstanceState);
		list = (ViewGroup) findViewById(R.id.list);

		if (savedInstanceState != null) {
			listOrder = savedInstanceState.getStringArrayList(PHOTO_ORDER);

		}

		bindImageList();

	}

	public void bindImageList() {
		list.removeAllViews();
		if (listOrder != null) {
			Map<String, MandateImage> imgMap = new HashMap<String, MandateImage>();

			for (MandateImage img : mandateImages) {
				imgMap.put(img.ImageGuid.toString(), img);
			}

			// short entries are task ids, longer ones are image guids
			for (String entry : listOrder) {

				// A task id such as "42" is shorter than 10 characters and parsed as an int; any
				// longer entry is looked up as an image guid.
				if (entry.length() < 10) {
					addPhotoFromTaskList(Integer.parseInt(entry));
				} else {
					addPhotoFromMandateImage(imgMap.get(entry));
				}

			}

		} else {
			for (MandateImage mandateImage : mandateImages) {
				addPhotoFromMandateImage(mandateImage);
			}

			for (Integer id : getTaskHandles()) {
				addPhotoFromTaskList(id);
			}
		}
	}

	private void addPhotoFromMandateImage(MandateImage mandateImage) {

		MandatePhotoTile tile = new MandatePhotoTile(TestActivity.this);
		list.addView(tile, LParams.flow().exactly(Units.dp(100), Units.dp(180)).build());
		tile.load(mandateImage);

	}

	private void addPhotoFromTaskList(int taskId) {
		MandatePhotoTile tile = new MandatePhotoTile(TestActivity.this);
		list.addView(tile, LParams.flow().exactly(Units.dp(100), Units.dp(180)).build());
		uploadingImages.put(taskId, tile);

		// The cast assumes every task id in the order or the handles belongs to an
		// ImageUploadTask.
		ImageUploadTask task = (ImageUploadTask) getTask(taskId);

		tile.load(task);

	}

	public boolean uploadImage(String filePath) {
		boolean success = true;
		try {

			MandatePhotoTile tile = new MandatePhotoTile(this);

			ImageUploadTask task = new ImageUploadTask(filePath, "");
			// The tile is registered under the task id before the task starts, so taskComplete can
			// find it.
			uploadingImages.put(task.id(), tile);

			tile.src(ImageUtils.loadSampledBitmap(filePath, Units.dp(100), Units.dp(10)));
			tile.loading(true);
			tile.uploadTask = task;
			startTask(task);

			// The tile is added only after the task starts; if any earlier step throws, no tile is
			// added and false is returned.
			list.addView(tile, LParams.flow().exactly(Units.dp(100), Units.dp(180)).build());

		} catch (Exception e) {
			App.error(e);
			success = false;
		}

		return success;
	}

	@Override
	public void taskComplete(Task task) {

		if (task instanceof ImageUploadTask) {
			App.debug(this, "task complete id:%s state:%s", task.id(), task.state());
			// Only tiles registered by uploadImage or addPhotoFromTaskList are found here.
			final MandatePhotoTile tile = uploadingImages.get(task.id());
			// Only a complete task is removed and the tile switched from its upload task to a
			// MandateImage. onSaveInstanceState then writes its guid instead of the task id.
			if (task.state() == Task.STATE_COMPLETE) {
				removeTask(task.id());

				ImageUploadTask uploadTask = (ImageUploadTask) task;

				MandateImage img = new MandateImage();
				img.ImageGuid = uploadTask.getImageId();
				img.Caption = uploadTask.getTitle();

				tile.uploadTask = null;
				tile.mandateImage = img;

				mandateImages.add(img);

			}

			// The loading indicator shows only while running and the error only after a failure.
			App.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					tile.loading(task.state() == Task.STATE_RUNNING);
					tile.error(task.state() == Task.STATE_FAILED);
				}
			});

		} else {
			super.taskComplete(task);

		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// This local list shadows the field; the field is set only from the bundle in onCreate.
		ArrayList<String> listOrder = new ArrayList<String>();

		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			if (v instanceof MandatePhotoTile) {
				MandatePhotoTile tile = (MandatePhotoTile) v;
				// A tile without a MandateImage is written as its task id in decimal, otherwise as
				// its guid, matching the length split in bindImageList.
				listOrder.add(tile.mandateImage == null ? "" + tile.uploadTask.id() : tile.mandateImage.ImageGuid.toString());
			}
		}

		outState.putStringArrayList(PHOTO_ORDER, listOrder);

	}
}
