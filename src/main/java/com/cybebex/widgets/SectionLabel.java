/*
 * RelativeLayout that shows a section header label inflated from a layout. Its initial text is
 * read from styled attributes and title-cased. The label text is saved and restored in this view's
 * own Bundle, and child views are kept out of state dispatch.
 */
package com.cybebex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.StringUtils;
import com.koribtec.R;

public class SectionLabel extends RelativeLayout {

	private TextView label;

	/**
	 * defStyle is ignored; the section label style attribute is always passed as the default
	 * style.
	 */
	@TargetApi(11)
	public SectionLabel(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, R.attr.sectionLabelStyle);
		init(attrs);
	}

	public SectionLabel(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.sectionLabelStyle);
	}

	public SectionLabel(final Context context) {
		super(context);
		init(null);
	}

	/**
	 * Goes through the attribute-set constructor with null attributes, so init runs first and the
	 * given text then replaces any styled text.
	 */
	public SectionLabel(final Context context, final String label) {
		this(context, (AttributeSet) null);
		this.label.setText(label);
	}

	private void init(final AttributeSet attrs) {
		// Attributes are read against the Field styleable, with the section label style as the
		// default. Index 1 of that array supplies the initial text.
		final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.Field,
				R.attr.sectionLabelStyle, 0);
		final String lbl = StringUtils.toTitleCase(attributes.getString(1));
		LayoutInflater.from(getContext()).inflate(R.layout.section_header, this, true);
		label = (TextView) findViewById(R.id.label);
		// The text is applied only when both an attribute value and the label view are present.
		if ((lbl != null) && (label != null))
			label.setText(lbl);
		// The TypedArray must be recycled once it has been read.
		attributes.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setText(final String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText().toString();
	}

	public TextView getLabel() {
		return label;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		App.debug(this, "onsaveinstancestate");
		final Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putCharSequence("text", getText());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		App.debug(this, "onRestoreInstanceState");
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			// The text is restored before the superclass applies its nested state.
			setText(bundle.getCharSequence("text").toString());
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected void dispatchSaveInstanceState(final SparseArray container) {
		super.dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(final SparseArray container) {
		super.dispatchThawSelfOnly(container);
	}
}
