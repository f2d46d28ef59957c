/*
 * Flow layout of toggle buttons, one per data source item, that acts as a segmented control in
 * single-select (radio) or multi-select (checkbox) mode. Each button's checked change is routed to
 * setSelectedIndex, which enforces single selection and notifies one outside listener. The
 * selection getters scan the children by position and map child i to data item i. Buttons are
 * restyled after inflation and after each data change, and the checked indexes are kept across
 * state save and restore.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cybebex.App;
import com.cybebex.Units;
import com.koribtec.R;

import java.util.ArrayList;

public class SegmentBar extends FlowLayoutList<Object> {
	public static final int SINGLE_SELECT = 1;
	public static final int MULTI_SELECT = 2;

	public interface OnItemSelectedChangedListener {
		void onItemSelectedChanged(SegmentBar segmentBar, Object item, int index, boolean checked);
	}

	public boolean internalCheckedChange;
	private CompoundButton.OnCheckedChangeListener childCheckListener;
	private OnItemSelectedChangedListener onCheckedChangeListener;
	/**
	 * This mode is read when a button is created and on each selection change, so changing it does
	 * not convert buttons that already exist.
	 */
	int selectionMode = SINGLE_SELECT;
	private boolean internalChange;

	public SegmentBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SegmentBar(final Context context) {
		super(context);
		init();
	}

	private void init() {
		childCheckListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// The child's position is taken as its data index.
				setSelectedIndex(SegmentBar.this.indexOfChild(buttonView), isChecked);
			}
		};
	}

	@Override
	public View getView(final Object item, final int index) {
		return createButton(item);
	}

	public CompoundButton createButton(final Object item) {
		CompoundButton button;
		if (selectionMode == SINGLE_SELECT)
			button = new RadioButton(getContext());
		else
			button = new CheckBox(getContext());
		button.setOnCheckedChangeListener(childCheckListener);
		button.setTag(R.id.value, item);
		button.setText(getDataSource().toString(item));
		return button;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateButtonImages();
	}

	public void updateButtonImages() {
		final int count = super.getChildCount();
		for (int i = 0; i < count; i++)
			applyButtonStyle(super.getChildAt(i), R.drawable.segment_flat);
	}

	@Override
	public void onChanged(final DataSource<Object> sender) {
		super.onChanged(sender);
		// Restyles every child after the superclass has handled the data change.
		updateButtonImages();
	}

	protected void applyButtonStyle(final View view, final int bg) {
		view.setBackgroundResource(bg);
		view.setPadding(Units.dp(10), Units.dp(5), Units.dp(10), Units.dp(5));
		if (view instanceof CompoundButton) {
			final CompoundButton button = (CompoundButton) view;
			// The color state list is skipped in the layout editor preview, where isInEditMode is
			// true.
			if (!isInEditMode())
				button.setTextColor(getResources().getColorStateList(R.color.segment));
			button.setGravity(Gravity.CENTER);
			// Replaces the radio or check mark drawable with the empty selector and clears the
			// compound drawables, leaving only the text and the background.
			button.setButtonDrawable(R.drawable.selector_empty);
			button.setCompoundDrawables(null, null, null, null);
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	public ArrayList<Integer> getSelectedIndexes() {
		final ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			if (v != null) {
				// Non-button children are skipped, but they still advance the index.
				if (v instanceof CompoundButton) {
					final CompoundButton btn = (CompoundButton) v;
					if (btn.isChecked())
						indexes.add(i);
				}
			}
		}
		return indexes;
	}

	public <T> ArrayList<T> getSelectedItems() {
		final ArrayList<T> indexes = new ArrayList<T>();
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			if (v != null) {
				if (v instanceof CompoundButton) {
					final CompoundButton btn = (CompoundButton) v;
					if (btn.isChecked())
						indexes.add((T) getDataSource().get(i));
				}
			}
		}
		return indexes;
	}

	public Object getSelectedItem() {
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			if (v != null) {
				if (v instanceof CompoundButton) {
					final CompoundButton btn = (CompoundButton) v;
					if (btn.isChecked())
						return getDataSource().get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first checked index, or -1 when nothing is checked or there are no children.
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			if (v != null) {
				if (v instanceof CompoundButton) {
					final CompoundButton btn = (CompoundButton) v;
					if (btn.isChecked())
						return i;
				}
			}
		}
		return -1;
	}

	public void setSelectedIndex(final int index, final boolean selected) {
		final View v = getChildAt(index);
		// The call does nothing for an out-of-range index (getChildAt returns null), a non-button
		// child or an empty data source.
		if ((v != null) && (v instanceof CompoundButton) && (getDataSource().size() != 0)) {
			// The flag is saved and restored rather than reset, so it stays true inside nested
			// calls. Example in single mode: checking button 2 calls this with (2, true).
			// Unchecking the old button 0 below fires that button's listener, which re-enters here
			// with the flag true, so no callback is sent for it. The outer call then restores
			// false and notifies once, for index 2.
			final boolean oldInternalChange = internalChange;
			internalChange = true;
			final CompoundButton btn = (CompoundButton) v;
			btn.setChecked(selected);
			if (selectionMode == SINGLE_SELECT && selected) {
				for (int i = 0; i < getChildCount(); i++) {
					if (i != index)
						setSelectedIndex(i, false);
				}
			}
			internalChange = oldInternalChange;
			if (!internalChange && (onCheckedChangeListener != null))
				onCheckedChangeListener.onItemSelectedChanged(this, getDataSource().get(index), index, selected);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		App.debug(this, "onsaveinstancestate: selected.size: %s", getSelectedIndexes().size());
		final Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putIntegerArrayList("selected", getSelectedIndexes());
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
			final ArrayList<Integer> selected = bundle.getIntegerArrayList("selected");
			// Each saved index is re-checked through setSelectedIndex, so the outside listener, if
			// set, is notified for each one. Indexes past the current children are ignored.
			for (final Integer sel : selected)
				setSelectedIndex(sel, true);
		} else {
			super.onRestoreInstanceState(state);
		}
		App.debug(this, "onRestoreInstanceState: selected.size: %s", getSelectedIndexes().size());
	}

	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setEnabled(enabled);
	}

	public void clearCheck() {
		for (int i = 0; i < getChildCount(); i++) {
			final View v = getChildAt(i);
			if (v != null) {
				// Unchecking a checked button fires its listener, so each previously checked item
				// is reported as deselected.
				if (v instanceof CompoundButton)
					((CompoundButton) v).setChecked(false);
			}
		}

	}

	public void setOnItemSelectedChangedListener(final OnItemSelectedChangedListener listener) {
		onCheckedChangeListener = listener;
	}

	public void setSelectionMode(final int mode) {
		selectionMode = mode;
	}

}
