package com.cybebex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koribtec.R;

/**
 * A labelled row: a label, then the editor views given as XML children. The label text is index 1
 * of the Field styleable.
 */
public class Field extends LinearLayout {
	private TextView label;

	public Field(Context context) {
		super(context);
		init(null);
	}

	public Field(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Runs from the constructor, so XML children are added after the label.
	 */
	protected void init(AttributeSet attrs) {
		label = new TextView(getContext());
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Field, 0, 0);
		label.setText(a.getString(1));
		a.recycle();
		addView(label);
	}

	public TextView getLabel() {
		return label;
	}
}
