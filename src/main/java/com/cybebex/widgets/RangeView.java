/*
 * Horizontal layout that pairs a low and a high NumberInput with a separator to enter a numeric
 * range. init inflates the children, gives both editors generated ids and links focus between
 * them. setValue and the two getters read and write through the editors' converters. State is kept
 * in one Bundle by this view, because state dispatch is limited to this view and does not reach
 * the children.
 */
package com.cybebex.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Ids;
import com.koribtec.R;

public class RangeView extends LinearLayout {

	private NumberInput highEditor;
	private NumberInput lowEditor;
	private TextView seperator;

	@TargetApi(11)
	public RangeView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RangeView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RangeView(final Context context) {
		super(context);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		App.debug(this, "init");
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.rangeview_layout, this, true);
		setHighEditor((NumberInput) findViewById(R.id.highEditor));
		setLowEditor((NumberInput) findViewById(R.id.lowEditor));
		setSeperator((TextView) findViewById(R.id.seperator));
		getSeperator().setText("-");
		// The high editor gets its new id before the low editor's next-focus targets point at it,
		// since those properties store the id number. Down, right and forward from the low editor
		// all lead to the high editor.
		int nextId = Ids.next();
		getHighEditor().setId(nextId);
		getLowEditor().setNextFocusDownId(nextId);
		getLowEditor().setNextFocusRightId(nextId);
		// The forward focus target only exists from API 11 (Honeycomb), hence the guard.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getLowEditor().setNextFocusForwardId(nextId);
		// A second id, for the low editor, so that left and up from the high editor lead back to
		// it.
		nextId = Ids.next();
		getLowEditor().setId(nextId);
		getHighEditor().setNextFocusLeftId(nextId);
		getHighEditor().setNextFocusUpId(nextId);
	}

	public NumberInput getHighEditor() {
		return highEditor;
	}

	public NumberInput setHighEditor(final NumberInput highEditor) {
		this.highEditor = highEditor;
		return highEditor;
	}

	public NumberInput getLowEditor() {
		return lowEditor;
	}

	public NumberInput setLowEditor(final NumberInput lowEditor) {
		this.lowEditor = lowEditor;
		return lowEditor;
	}

	public TextView getSeperator() {
		return seperator;
	}

	public TextView setSeperator(final TextView seperator) {
		this.seperator = seperator;
		return seperator;
	}

	/**
	 * A null bound clears its editor. The text set here passes through NumberInput.setText, which
	 * parses and formats it again.
	 */
	public void setValue(final Double low, final Double high) {
		if (low != null)
			getLowEditor().setText(getHighEditor().getConverter().format(low));
		else
			getLowEditor().setText("");
		if (high != null)
			getHighEditor().setText(getHighEditor().getConverter().format(high));
		else
			getHighEditor().setText("");
	}

	public Double getLowValue() {
		return getLowEditor().getValue();
	}

	public Double getHighValue() {
		return getHighEditor().getValue();
	}

	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		getHighEditor().setEnabled(enabled);
		getLowEditor().setEnabled(enabled);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		App.debug(this, "onsaveinstancestate");
		final Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		// Only non-null bounds are stored, so an empty editor is restored as empty rather than as
		// 0.
		if (highEditor.getValue()!=null)
			bundle.putDouble("high", highEditor.getValue());
		if (lowEditor.getValue()!=null)
			bundle.putDouble("low", lowEditor.getValue());
		bundle.putCharSequence("seperator", getSeperator().getText());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		App.debug(this, "onRestoreInstanceState");
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			Double low=null;
			// containsKey is checked because Bundle.getDouble returns 0.0 for a missing key, which
			// would turn an empty bound into zero.
			if (bundle.containsKey("low")) low=bundle.getDouble("low");
					Double high=null;
			if (bundle.containsKey("high")) high = bundle.getDouble("high");
			// The values and the separator are applied before the superclass restores its own part
			// from the nested state.
			setValue(low, high);
			getSeperator().setText(bundle.getCharSequence("seperator"));
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	// child editors do not save their own state; this view saves it for them
	@Override
	protected void dispatchSaveInstanceState(final SparseArray container) {
		super.dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(final SparseArray container) {
		super.dispatchThawSelfOnly(container);
	}

}
