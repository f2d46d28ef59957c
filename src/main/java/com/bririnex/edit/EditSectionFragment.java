/*
 * Base for one section of an edit page: a fragment that holds an EditSection, copies model values
 * into views, writes them back in save, and reports user changes to an EditSectionListener. Each
 * bind helper sets the view's starting value and then adds a listener that compares later values
 * with that starting value and calls setEdited when they differ. setEdited reaches the listener
 * only between onStart and onStop. The listener comes from setEditListener or, failing that, from
 * the host activity in onAttach. The section survives recreation through the retained instance and
 * the saved-state bundle, and save runs when the view is destroyed.
 */
package com.bririnex.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.TextWatcher;
import com.cybebex.widgets.DatePickerTrigger;
import com.cybebex.widgets.NumberField;
import com.cybebex.widgets.RangeView;
import com.cybebex.widgets.SegmentBar;
import com.cybebex.widgets.Slider;
import com.cybebex.widgets.ViewUtils;
import com.cybebex.widgets.YesNo;
import com.bririnex.BririNexFragment;

import java.util.Date;

//this base class is used to build edit page sections that track the edit state
public class EditSectionFragment extends BririNexFragment {
	
	public EditSectionFragment() {
		// Retaining the instance keeps the section and listener fields when the activity is
		// recreated, so the bundle is only a fallback.
		setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores from the bundle only while the field is still empty, so a retained section or
		// one passed to the constructor takes priority over saved state.
		if(section == null && savedInstanceState != null && savedInstanceState.containsKey(SECTION))
			section = (EditSection)savedInstanceState.getSerializable(SECTION);
		
	}
	
	/**
	 * Bundle key for the serialized section, read back in both onCreate and onActivityCreated.
	 */
	private static final String SECTION = "section";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null section is stored as null and is then ignored on restore because the field is
		// still null.
		outState.putSerializable(SECTION, section);
	}
	
	@SuppressLint("ValidFragment")
	public EditSectionFragment(EditSection section, int layout) {
		super(layout);
		// The layout id goes to the base fragment and the section is stored through setSection.
		setSection(section);
	}
	
	@SuppressLint("ValidFragment")
	public EditSectionFragment(int layout) {
		super(layout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring here as well makes the section available from onCreate onward, earlier than
		// onActivityCreated.
		if(savedInstanceState != null && getSection() == null && savedInstanceState.containsKey(SECTION))
			setSection((EditSection)savedInstanceState.getSerializable(SECTION));
	}
	
	private EditSection section;

	public EditSection getSection() {
		return section;
	}

	public void setSection(EditSection section) {
		this.section = section;
	}

	/**
	 * Wraps bind with the binding flag so listener code run while initial values are set can check
	 * isBinding; the finally block clears the flag even when bind throws.
	 */
	public void doBind() {
		binding = true;
		try {	
			App.debug(this, "binding...");
			bind();
			App.debug(this, "binding finished");
		} finally {
			binding = false;
		}
	}
	
	private boolean binding = false;
	
	public boolean isBinding() { return binding; }
	
	/**
	 * Hook for subclasses to copy model values into their views; empty here.
	 */
	public void bind() {
	}
	
	/**
	 * Hook for subclasses to write view values back to the model; this base only logs.
	 */
	public void save() {
		App.debug(this, "save");
	}
	
	@Override
	public void onDestroyView() {
		// Saving before the view is torn down captures edits while the views still exist; a
		// failure is only logged so super.onDestroyView still runs.
		try {
			save();
		} catch (Throwable t) {
			App.error(t);
		}
		super.onDestroyView();
	}
	
	public void disableAll(View... views) {
		for(View v : views)
			v.setEnabled(false);
	}
	
	public void hideAll(View... views) {
		for(View v : views)
			v.setVisibility(View.GONE);
	}
	
	/**
	 * Null-aware inequality: two nulls are equal, exactly one null is unequal, identical
	 * references are equal, otherwise equals decides. If equals throws, the error is logged and
	 * the values count as equal. Example: notEquals(null, "") is true and notEquals("a", "a") is
	 * false.
	 */
	public boolean notEquals(Object val, Object other) {
		if(val == null && other != null)
			return true;
		if(val != null && other == null)
			return true;
		if(val != other)
			try {
				if(!val.equals(other))
					return true;
			} catch (Exception e) { App.error(e); }
		return false;
	}

	public void bindSpinner(Spinner spinner, Object[] values, final Object selected, final AdapterView.OnItemSelectedListener onSelect) {
		ViewUtils.bindSpinner(spinner, values, selected, "Please Select");
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any selection other than the starting value marks an edit; the caller's listener
				// is still called for every selection.
				if(notEquals(parent.getItemAtPosition(position), selected))
					setEdited(true);
				
				if(onSelect != null)
					onSelect.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Losing the selection counts as an edit only when something was selected at bind
				// time.
				if(selected != null)
					setEdited(true);
				
				if(onSelect != null)
					onSelect.onNothingSelected(parent);
			}			
		});
	}
	
	public void bindText(TextView view, final String value) {
		bindText(view, value, null);
	}
	
	public void bindText(TextView view, final String value, final TextWatcher textWatcher) {
		// The text is set before the watcher is added, so the initial value does not report an
		// edit.
		view.setText(value);
		view.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// The whole current text is compared with the bound value, and the caller's
				// watcher is called only when they differ.
				if(notEquals(s.toString(), value)) {
					setEdited(true);
					if(textWatcher != null)
						textWatcher.afterTextChanged(s);
				}
			}
		});
	}
	
	public void bindNumberField(final NumberField field, final Double value) {
		field.setValue(value);
		field.getEditor().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// Compares the value read back from the field rather than the raw text.
				if(notEquals(field.getValue(), value))
					setEdited(true);
			}
		});
	}
	
	public void bindSwitch(Switch view, final boolean checked) {
		bindSwitch(view, checked, null);
	}
	
	public void bindSwitch(Switch view, final boolean checked, final CompoundButton.OnCheckedChangeListener listener) {
		view.setChecked(checked);
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a state different from the bound one marks an edit; the caller's listener
				// is called either way.
				if(isChecked != checked)
					setEdited(true);
				
				if(listener != null)
					listener.onCheckedChanged(buttonView, isChecked);
			}
		});
	}
	
	public void bindSlider(Slider view, final Double value) {
		view.setValue(value);
		view.addOnSliderChangeListener(new Slider.OnSliderChangeListener() {
			
			@Override
			public void onSliderValueChange(double newValue) {
				// A null starting value makes any slider movement an edit; otherwise the Double is
				// unboxed and compared numerically.
				if(value == null || value != newValue)
					setEdited(true);
			}
		});
	}
	
	public void bindYesNo(YesNo yesNo, boolean value, SegmentBar.OnItemSelectedChangedListener listener) {
		// Maps true to index 0 and false to index 1.
		bindYesNo(yesNo, value ? 0 : 1, listener);
	}
	
	public void bindYesNo(YesNo yesNo, final int selectedIndex, final SegmentBar.OnItemSelectedChangedListener listener) {
		yesNo.setSelectedIndex(selectedIndex, true);
		yesNo.setOnItemSelectedChangedListener(new SegmentBar.OnItemSelectedChangedListener() {
			
			@Override
			public void onItemSelectedChanged(SegmentBar segment, Object item, int index, boolean selected) {
				if(index != selectedIndex)
					setEdited(true);
				
				if(listener != null)
					listener.onItemSelectedChanged(segment, item, index, selected);
			}
		});
	}
	
	public void bindYesNo(YesNo yesNo, Object[] values, Object selected, final SegmentBar.OnItemSelectedChangedListener listener) {
		ViewUtils.setYesNo(yesNo, selected, values);
		
		yesNo.setOnItemSelectedChangedListener(new SegmentBar.OnItemSelectedChangedListener() {
			
			@Override
			public void onItemSelectedChanged(SegmentBar segment, Object item, int index, boolean selected) {
				// With an object list there is no starting index to compare against, so every
				// selection change marks an edit.
				setEdited(true);
				if(listener != null)
					listener.onItemSelectedChanged(segment, item, index, selected);
			}
		});
	}
	
	public void bindDatePickerTrigger(DatePickerTrigger datePicker, final Date value) {
		datePicker.setDate(value);
		datePicker.setOnDateChangeListener(new DatePickerTrigger.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(Date date) {
				if(notEquals(date, value))
					setEdited(true);
			}
		});
	}
	
	public void bindCheckBox(CheckBox checkBox, final boolean checked) {
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked != checked)
					setEdited(true);
			}
		});
	}
	
	public void bindRange(final RangeView range, final Double low, final Double high) {
		range.setValue(low, high);
		// Each end of the range has its own editor and is compared only with its own bound value.
		range.getHighEditor().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if(notEquals(range.getHighValue(), high))
					setEdited(true);
				
			}
		});
		range.getLowEditor().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if(notEquals(range.getLowValue(), low))
					setEdited(true);
			}
		});
	}
	
	/**
	 * For subclasses to report changes from widgets that have no bind helper.
	 */
	public void checkForEdit(Object oldval, Object newVal) {
		if(notEquals(oldval, newVal))
			setEdited(true);
	}
	
	public void setEdited(boolean editied) {
		//only flag the section as edited when form is ready to accept edit events...
		if(started) {
			// Without a listener the edit is only logged.
			if(editListener != null) {
				editListener.onSectionEditied(this);
				debug("  setEdited");
			} else
				debug("  setEdited - no listener");
		}
	}

	public boolean hasUnsavedChanges() {
		// With no listener there is nothing to ask, so false is returned.
		if(editListener != null)
			return editListener.hasUnsavedChanges();
		else
			debug("  hasUnsavedChanges - no listener");
		return false;
	}

	/**
	 * Gate for setEdited, true from onStart until onStop.
	 */
	boolean started = false;
	
	@Override
	public void onStart() {
		started = true;
		super.onStart();
	}
	
	@Override
	public void onStop() {
		started = false;
		super.onStop();
	}

	// listener
	public interface EditSectionListener {
		/**
		 * Called on every reported edit, so it may run many times for one section.
		 */
		void onSectionEditied(EditSectionFragment section);
		
		boolean hasUnsavedChanges();
	}
	
	private EditSectionListener editListener;

	public void setEditListener(EditSectionListener editListener) {
		this.editListener = editListener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// A listener set through setEditListener takes priority; otherwise the host activity is
		// used if it implements the interface.
		if(editListener == null) 
			if(activity instanceof EditSectionListener)
				editListener = (EditSectionListener)activity;
		super.onAttach(activity);
	}
}
