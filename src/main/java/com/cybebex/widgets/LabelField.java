/*
 * Shows a label and a plain TextView value. The three-argument constructor sets both once the
 * superclass init has created the editor.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * A field that shows a read-only value.
 */
public class LabelField extends FieldTemplate<TextView> {

	public LabelField(Context context) {
		super(context);
	}

	public LabelField(Context context, String label, String value) {
		this(context);
		getLabel().setText(label);
		editor.setText(value);
	}

	@Override
	protected TextView createEditor() {
		return new TextView(getContext());
	}
}
