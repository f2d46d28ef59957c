/*
 * Field template whose editor is a SegmentBar inflated from the segment bar layout; attribute
 * handling is left to the superclass.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.koribtec.R;

public class SegmentField extends FieldTemplate<SegmentBar> {

	public SegmentField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentField(Context context) {
		super(context);
	}

	protected void applyAttrs(AttributeSet attrs) {
		super.applyAttrs(attrs);

	}

	@Override
	protected SegmentBar createEditor() {
		// The cast requires that layout's root to be a SegmentBar.
		return (SegmentBar)createFromResource(R.layout.segment_bar);
	}
}
