/*
 * Photo tile for a property that shows either an image still being uploaded or one already stored
 * with the mandate. Loading from an upload task shows the local file as a thumbnail and mirrors
 * the task state in the loading and error overlays. Loading from a mandate image fetches it by its
 * guid and clears both overlays. Whichever source is active decides whether a retry has anything
 * to restart and where caption edits are written.
 */
package com.bririnex.properties;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.ImageCache;
import com.cybebex.ImageUtils;
import com.cybebex.Units;
import com.cybebex.async.Task;
import com.cybebex.widgets.OnChanged;
import com.bririnex.ImageUploadTask;
import com.bririnex.BririNexUtils;
import com.bririnex.R;
import com.bririnex.webservices.lite.MandateImage;
import com.bririnex.widgets.tiles.PhotoTile;

public class MandatePhotoTile extends PhotoTile {
	
	/**
	 * Set while the tile shows an upload; when it is non-null, retries and caption edits go to the
	 * task.
	 */
	public ImageUploadTask uploadTask;
	public MandateImage mandateImage;
	
	public MandatePhotoTile(Context context) {
		super(context);
	}
	
	public void load(ImageUploadTask task) {
		
		this.uploadTask = task;
		App.debug(this, "load from task, title: %s, state: %s", task.getTitle(), task.state());
		
		// Decodes a downsampled copy of about 100dp square rather than the full file.
		src(ImageUtils.loadSampledBitmap(task.getFilePath(), Units.dp(100), Units.dp(100)));
		
		this.title.setText(task.getTitle());
		
		// A task that is created but not yet running also shows the loading state.
		loading(task.state() == Task.STATE_RUNNING || task.state() == Task.STATE_CREATED);
		error(task.state() == Task.STATE_FAILED);
	}
	
	public void load(MandateImage img) {
		// Clearing the task sends later caption edits to the mandate image.
		this.uploadTask = null;
		this.mandateImage = img;
		App.debug(this, "load from mandate image, caption: %s", img.Caption);
		
		BririNexUtils.loadImageView(image, img.ImageGuid, ImageCache.ImageSize.MEDIUM, R.drawable.thumb_broken_large);
		
		this.title.setText(img.Caption);
		
		loading(false);
		error(false);
	}

	public MandatePhotoTile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MandatePhotoTile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init() {
		super.init();
		 
		((TextView)error).setText(Html.fromHtml("Upload failed <br /> <a href='#retry'>Retry?</a>"));
		// The error overlay doubles as a retry link.
		error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an upload can be retried; a tile loaded from a mandate image has no task to
				// restart.
				if(uploadTask != null) {
					error(false);
					loading(true);
					uploadTask.restart();
				}
			}
		});
		
		this.setTitleChangeListener(new OnChanged<String>() {

			@Override
			public void onChanged(String val) {
				
				if(uploadTask != null) {
					App.debug(MandatePhotoTile.this, "updating caption - upload task. %s", val);
					uploadTask.setTitle(val);
				} else {
					App.debug(MandatePhotoTile.this, "updating caption - mandate caption. %s", val);
					mandateImage.Caption = val;
				}
				
			}
			
		});
		
	}
	
}
