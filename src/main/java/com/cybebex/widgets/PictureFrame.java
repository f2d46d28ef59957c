/*
 * Linear layout that wraps an inflated picture-frame layout. It exposes that layout's image and
 * title views and offers a highlight toggle that swaps the frame's background drawable.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.LParams;
import com.koribtec.R;

public class PictureFrame extends LinearLayout {
	protected ImageView image;
	protected TextView title;

	public PictureFrame(final Context context, final AttributeSet attrs, final int defStyleRes) {
		super(context, attrs, defStyleRes);
		init(attrs);
	}

	public PictureFrame(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public PictureFrame(final Context context) {
		super(context);
		init(null);
	}

	private View view;
	private void init(final AttributeSet attrs) {
		// The layout is inflated without attaching it, so it can be added with the params built
		// below. The image and title lookups that follow search this inflated view.
		view = LayoutInflater.from(getContext()).inflate(R.layout.pictureframe, this, false);
		final LayoutParams params = (LayoutParams) LParams.linear().wrap().build();
		addView(view, params);
		image = (ImageView) view.findViewById(R.id.image);
		title = (TextView) view.findViewById(R.id.title);
	}

	public ImageView getImageView() {
		return image;
	}

	public TextView getTitle() {
		return title;
	}

	public void setHighlighted(final boolean selected) {
		App.debug(this, "sel: %s", selected);
		// The background is set on the inflated inner view, not on this layout.
		view.setBackgroundResource(selected ? R.drawable.shadow_box_sel : R.drawable.shadow_box);
	}

}
