/*
 * Shows a property's photos as draggable tiles in a grid. Each tile holds either a finished
 * mandate image or a running ImageUploadTask, and new photos come from the camera or a gallery
 * dialog. uploadingImages maps task ids to their tiles so that taskComplete can turn a finished
 * upload into a MandateImage. The grid's child order is the photo order: save copies it into the
 * mandate, and onSaveInstanceState stores it for onCreate to restore. On a restore the order is
 * rebuilt by the next bind, which runs after the views are created.
 */
package com.bririnex.properties;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.cybebex.App;
import com.cybebex.ArrayUtils;
import com.cybebex.Ids;
import com.cybebex.InjectView;
import com.cybebex.Intents;
import com.cybebex.PopupUtils;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.cybebex.async.Task;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.DraggableGridView;
import com.cybebex.widgets.ImageGalleryView;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.TextViewProxy;
import com.bririnex.ImageUploadTask;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.edit.EditSection;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@SuppressLint("UseSparseArrays")
public class PropertyPhotosSection extends PropertyEditSection implements View.OnClickListener, DraggableGridView.OnChildMoveListener, Task.TaskComplete {


	/**
	 * Bundle key for the grid order, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String PHOTO_ORDER = "PHOTO_ORDER";
	/**
	 * Request code passed to takePicture and matched again in onActivityResult.
	 */
	public static final int CAMERA_RESPONSE = Ids.next();
	static final UUID emptyId = UUID.fromString("00000000-0000-0000-0000-000000000000");
	@InjectView(R.id.photoGrid) DraggableGridView photoGrid; 
	@InjectView(R.id.addPhoto) View addPhoto;
	@InjectView(R.id.emptyView) View emptyView;
	/**
	 * Order restored from saved state, holding upload task ids and image GUID strings; it is set
	 * in onCreate and the next bind uses it and resets it to null.
	 */
	ArrayList<String> listOrder = null;
	private PopupWindow popup;
	private LinearLayoutList<String> imageSourceMenu;
	/**
	 * Task id to tile for uploads that have not completed; filled by addPhotoFromTaskList, emptied
	 * on completion or deletion and cleared on every bind.
	 */
	public Map<Integer, MandatePhotoTile> uploadingImages = new HashMap<Integer, MandatePhotoTile>();
	private static final String GALLERY = "gallery";
	private static final String CAMERA = "camera";
	/**
	 * Camera output path from takePicture, kept in saved state so onActivityResult can still
	 * upload it after the activity is recreated.
	 */
	private String currentPhotoPath;
	private static final String CURR_CAMERA_PATH = null;

	public PropertyPhotosSection() {
		super();
	}

	@SuppressLint("ValidFragment")
	public PropertyPhotosSection(EditSection section, MandateContainer container) {
		super(section, container, R.layout.property_photos_section);
	}

	@Override
	public void bind() {
		super.bind();
		App.debug(this, "BINDING...");
		// Read-only mandates lose drag reordering and the add button; createPhotoTile also
		// disables each tile's title and delete.
		if (getMandate().IsReadOnly) {
			photoGrid.setDragReorderEnabled(false);
			hideAll(addPhoto);
		}
		// Cleared before rebuilding so tiles from an earlier bind are no longer mapped to running
		// tasks.
		uploadingImages.clear();
		photoGrid.removeAllViews();
		
		App.debug(this,"mandate images: %s uploading images: %s ", getMandate().Images.size(), uploadingImages.size());
			
		if (listOrder != null) {
			Map<String,MandateImage> imgMap = new HashMap<String,MandateImage>();
			for (MandateImage img: getMandate().Images){
				imgMap.put(img.ImageGuid.toString(), img);
			}
			App.debug(this,"adding %s photos to grid", listOrder.size());
			for (String entry : this.listOrder) {
				// short entries are upload task ids, longer ones are image GUIDs
				if (entry.length() < 10) {
					addPhotoFromTaskList(Integer.parseInt(entry));
				} else {
					addPhotoFromMandateImage(imgMap.get(entry));
				}
			}
			// Reset so later binds use the mandate's own order instead of the stale saved one.
			this.listOrder = null;
		} else {
			// Without a saved order, mandate images come first, then each ImageUploadTask among
			// the activity's task handles, so uploads show up at the end.
			for (MandateImage mandateImage : getMandate().Images) {
				addPhotoFromMandateImage(mandateImage);
			}
			for (Integer id : getCybebexActivity().getTaskHandles()) {
				if (getTask(id) instanceof ImageUploadTask) {
					addPhotoFromTaskList(id);
				}
			}
		}
		// The empty view replaces the grid only when no tile was added.
		showEmptyView(photoGrid.getChildCount() == 0);
	}

	private MandatePhotoTile addPhotoFromMandateImage(MandateImage mandateImage) {
		MandatePhotoTile tile = createPhotoTile();
		tile.load(mandateImage);
		return tile;
	}

	private MandatePhotoTile addPhotoFromTaskList(int taskId) {
		MandatePhotoTile tile = createPhotoTile();
		// Mapping the tile under its task id lets taskComplete find it when the upload finishes.
		uploadingImages.put(taskId,tile);
		App.debug(this,"uploading added tid:%s total:%s",taskId, uploadingImages.size());
		
		final int id = taskId;
		// The caller must pass the id of an ImageUploadTask, otherwise this cast throws.
		ImageUploadTask task = (ImageUploadTask)App.getTask(id);			
		tile.load(task);
		
		App.debug(this,"THIS: %s",hashCode());
		
		return tile;
	} 

	private MandatePhotoTile createPhotoTile() {
		final MandatePhotoTile tile = new MandatePhotoTile(getActivity());
		tile.delete(!getMandate().IsReadOnly);
		tile.getTitleView().setEnabled(!getMandate().IsReadOnly);
		tile.getDeleteView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			onDeleteTileClick(tile);
			}
		});
	
		// Tiles are appended, so the order of calls sets the order of the grid.
		photoGrid.addView(tile);
		return tile;
	}

	/**
	 * A pending upload is unregistered, unmapped and cancelled, with errors only logged; a
	 * finished image is dropped from the mandate and the section marked edited. Either way the
	 * tile leaves the grid.
	 */
	protected void onDeleteTileClick(MandatePhotoTile tile) {
		if (tile.uploadTask != null) {
			try {
				removeTask(tile.uploadTask.id());
				uploadingImages.remove(tile.uploadTask.id());
				tile.uploadTask.cancel();
			} catch (Exception e) {
				App.error(e);
			}
		} else {
			setEdited(true);
			getMandate().Images.remove(tile.mandateImage);
		}
		photoGrid.removeView(tile);
	}

	/**
	 * Returns false if starting the task or adding its tile throws; the exception is logged, not
	 * rethrown.
	 */
	public boolean uploadImage(String filePath) {
		boolean success = true;
		try {
			ImageUploadTask task = new ImageUploadTask(filePath, "");
			startTask(task);
			addPhotoFromTaskList(task.id());
			showEmptyView(false);
			App.debug(this,"uploading %s",uploadingImages.size());
		} catch (Exception e) {
			App.error(e);
			success = false;
		}
		return success;
	} 
	
	@Override
	public void taskComplete(final Task task) {
		App.debug(this,"THIS: %s, TASK: %s",hashCode(), task.getClass().getName());
		if (task instanceof ImageUploadTask) {
			App.debug(this,"task complete id:%s state:%s, uploadingImages.size: %s",task.id(), task.state(), uploadingImages.size());
			final MandatePhotoTile tile = uploadingImages.get(task.id());
			
			if (tile != null) {
				// Only STATE_COMPLETE turns the tile into a mandate image and drops it from
				// uploadingImages. Any other state leaves the tile mapped, so a later completion
				// can still find it.
				if (task.state() == Task.STATE_COMPLETE) {
					uploadingImages.remove(task.id());
					ImageUploadTask uploadTask = (ImageUploadTask)task;
					// The tile switches from its task to a new image built from the upload's GUID
					// and title, so save and onSaveInstanceState now treat it as an image.
					MandateImage img = new MandateImage();
					img.ImageGuid = uploadTask.getImageId();
					img.Caption = uploadTask.getTitle();
					tile.uploadTask = null;
					tile.mandateImage = img;
					getMandate().Images.add(img);
					removeTask(task.id());
				}
				App.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A running task shows the loading state and a failed one the error state;
						// a completed task clears both.
						tile.loading(task.state() == Task.STATE_RUNNING);
						tile.error(task.state() == Task.STATE_FAILED);
					}
				});
			}
		}
	}



	@Override
	public void onChildMove(int from, int to) {
		// Reordering only marks the section edited; save reads the new order from the grid's
		// children.
		setEdited(true);
	}

	/**
	 * true shows the empty view and hides the grid; false does the opposite.
	 */
	private void showEmptyView(boolean b) {
		photoGrid.setVisibility(b ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			this.listOrder = savedInstanceState.getStringArrayList(PHOTO_ORDER);
			this.currentPhotoPath = savedInstanceState.getString(CURR_CAMERA_PATH);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// An image tile is stored as its GUID string and an uploading tile as its task id in
		// decimal, e.g. an image then task 7 gives [guid, "7"]; bind tells them apart by length
		// under 10.
		ArrayList<String> listOrder = new ArrayList<String>();
		for (int i = 0; i < photoGrid.getChildCount(); i++) {
			View v = photoGrid.getChildAt(i);
			if (v instanceof MandatePhotoTile) {
				MandatePhotoTile tile = (MandatePhotoTile) v;
				listOrder.add(tile.mandateImage == null ? ""+tile.uploadTask.id() : tile.mandateImage.ImageGuid.toString());
			}
		}
		outState.putStringArrayList(PHOTO_ORDER, listOrder);
		outState.putString(CURR_CAMERA_PATH, this.currentPhotoPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		this.photoGrid.setOnChildMoveListener(this);
		this.addPhoto.setOnClickListener(this);
		
		// Two-entry source menu: a click dismisses the popup, then opens the gallery dialog or
		// starts the camera and keeps the returned file path.
		imageSourceMenu = new LinearLayoutList<String>(getActivity());
		imageSourceMenu.setOrientation(LinearLayoutList.VERTICAL);
		imageSourceMenu.setBackgroundColor(Color.WHITE);
		imageSourceMenu.setMinimumWidth(Units.dp(120));
		
		imageSourceMenu.setViewProxy(new TextViewProxy<String>(getActivity(), R.layout.menu_listitem));
		imageSourceMenu.setDataSource(ArrayUtils.toList(new String[]{CAMERA, GALLERY}));
		imageSourceMenu.setOnItemClickListener(new LinearLayoutList.OnItemClickListener<String>() {
			@Override
			public void onItemClick(View v, String item) {
				if (popup != null) {
					popup.dismiss();
					popup = null;
				}
				if (item.equals(GALLERY)) {
					showGallery();
				} else if (item.equals(CAMERA)) {
					currentPhotoPath = BririNexUtils.takePicture(getActivity(), CAMERA_RESPONSE);
				}
			}
		});
	}

	@Override
	public void save() {
		super.save();
		// Images are rebuilt in grid order, so drag order becomes the mandate's order; tiles still
		// uploading have no mandateImage and are left out.
		ArrayList<MandateImage> images = new ArrayList<MandateImage>();
		for (int i = 0; i < this.photoGrid.getChildCount(); i++) {
			View v = photoGrid.getChildAt(i);
			if (v instanceof MandatePhotoTile) {
				MandatePhotoTile tile = (MandatePhotoTile) v;
				if (tile.mandateImage != null)
					images.add(tile.mandateImage);
			}		
		}			
		getMandate().Images = images;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			final MandatePhotoTile tile = (MandatePhotoTile) v.getTag();
			if (tile.mandateImage != null) {
				getMandate().Images.remove(tile.mandateImage);
			} 
        	else if (tile.uploadTask != null) {
        		tile.uploadTask.cancel();
        	}
			photoGrid.removeView((View) v.getParent());
			break;
		case R.id.addPhoto:
			// The popup is kept so a menu item click can dismiss it.
			popup = PopupUtils.showPopup(addPhoto, imageSourceMenu);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo path comes from currentPhotoPath, not from the result intent; a failed gallery
		// refresh is only printed, so the upload still runs.
		if (requestCode == CAMERA_RESPONSE && resultCode == Activity.RESULT_OK) {
			if (StringUtils.isEmpty(this.currentPhotoPath)) {
				App.toast("no image returned from camera");
			} else {
				try {
					Intents.reloadGallery(getActivity());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				uploadImage(this.currentPhotoPath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showGallery() {
		final ImageGalleryView gallery = new ImageGalleryView(getActivity());
		gallery.setMinimumHeight(Units.dp(600));
		DialogUtils.showModal(getActivity(), "Select Images",gallery,new DialogUtils.DialogCallback(){
			@Override
			public void onOk() {
				// Each selected picture gets its own upload task and tile.
				for (ImageGalleryView.GalleryItem item : gallery.getSelectedItems())
					uploadImage(item.path);
			}
		});
		gallery.loadAlbums();
	} 

		
}
