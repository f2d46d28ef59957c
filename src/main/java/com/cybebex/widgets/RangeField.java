/*
 * Field template whose editor is a RangeView inflated from the range view layout.
 * createFromResource's result is cast, so that layout's root must be a RangeView.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.koribtec.R;

public class RangeField extends FieldTemplate<RangeView> {

	public RangeField(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public RangeField(final Context context) {
		super(context);
	}

	@Override
	protected RangeView createEditor() {
		return (RangeView) createFromResource(R.layout.rangeview);
	}

}
