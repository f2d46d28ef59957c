/*
 * A SegmentBar holding two or three buttons for yes, no and an optional maybe. The buttons are
 * created in that order, with data values true, false and null, so data index, button and the
 * YES/NO/MAYBE constants all line up. Labels and the maybe option come from XML attributes in
 * init, or from the setters later on. getView hands back the matching button for an index. The
 * view saves and restores its labels and maybe flag in a Bundle that wraps the superclass state,
 * and its child buttons keep no saved state of their own.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import com.koribtec.R;

/**
 * Indices: YES is 0, NO is 1, MAYBE is 2; these match the order in which init adds data entries.
 */
public class YesNo extends SegmentBar {

	private boolean showMaybe;
	private CompoundButton yesBtn;
	private CompoundButton noBtn;
	private CompoundButton maybeBtn;
	public static final int YES=0;
	public static final int NO=1;
	public static final int MAYBE=2;
	
	String noLabel="no";
	String yesLabel="yes";
	String maybeLabel="maybe";
	
	public YesNo(Context context) {
		super(context);
		init(null);
	}
	public YesNo(Context context, AttributeSet attrs){
		super(context,attrs);
		init(attrs);
	}
	private void init(AttributeSet attrs){
		showMaybe=false;
		if(attrs!=null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YesNo, 0,0);
			// attribute indices: 0 yes label, 1 no label, 2 maybe label, 3 show maybe
			showMaybe=a.getBoolean(3, showMaybe);
			if(a.hasValue(0)){
				yesLabel = a.getString(0);
			}
			if(a.hasValue(1)){
				noLabel = a.getString(1);
			}
			if(a.hasValue(2)){
				maybeLabel = a.getString(2);
			}
			a.recycle();
		}
		// Order matters: each button's data entry is added right after the button, so that data
		// index and button index stay the same.
		yesBtn = createButton(true);
		yesBtn.setText(yesLabel);
		getDataSource().data().add((Boolean)true);
		
		noBtn = createButton(false);
		noBtn.setText(noLabel); 
		getDataSource().data().add((Boolean)false);
		
		if(showMaybe){
			maybeBtn = createButton(null);
			maybeBtn.setText(maybeLabel);
			getDataSource().data().add(null);
		}
		// Runs only after all entries are in the data source.
		onChanged(getDataSource());
	}
	
	
	@Override
	public View getView(Object item,int index) {
		CompoundButton btn=null;
		
		// Maps a data index to its button. Any index other than 0, 1 or 2, or MAYBE before a maybe
		// button exists, returns null.
		switch(index){
		case YES:
			btn=yesBtn;
			break;
		case NO:
			btn=noBtn;
			break;
		case MAYBE:
			btn=maybeBtn;
			break;
		}
		if(btn!=null)
			btn.setTag(R.id.value, item);
		return btn;
	}
	public void setYesLabel(String label){
		yesLabel=label;
		yesBtn.setText(label);
	}
	public void setNoLabel(String label){
		noLabel=label;
		noBtn.setText(label);
	}
	public void setMaybeLabel(String label){
		maybeLabel=label;
		if(maybeBtn!=null)
			maybeBtn.setText(label);
	}
	public void showMaybe(boolean show){
		showMaybe=show;
		// The first time maybe is shown, this creates the button and its null data entry. Later
		// calls only re-attach or detach the button, and its data entry stays in the list.
		if(show && maybeBtn==null){
			maybeBtn = createButton(null);
			maybeBtn.setText(maybeLabel);
			getDataSource().data().add(null);
			onChanged(getDataSource());
		}
		else if(show && maybeBtn.getParent()==null)
			addView(maybeBtn);
		else if(!show && maybeBtn!=null)
			removeView(maybeBtn);
		else
			return;
		updateButtonImages();
	}
	
	public CompoundButton getYesBtn(){
		return yesBtn;
	}
	public CompoundButton getNoBtn(){
		return noBtn;
	}
	public CompoundButton getMaybeBtn(){
		return maybeBtn;
	}
	public String getNoLabel() {
		return noLabel;
	}
	public String getYesLabel() {
		return yesLabel;
	}
	public String getMaybeLabel() {
		return maybeLabel;
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState",super.onSaveInstanceState());
		bundle.putBoolean("showMaybe", showMaybe);
		bundle.putString("noLabel", noLabel);
		bundle.putString("yesLabel", yesLabel);
		bundle.putString("maybeLabel", maybeLabel);
		return bundle;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    if (state instanceof Bundle) {
	        Bundle bundle = (Bundle) state;
	        // Runs showMaybe first so that the button set matches the saved flag before the labels
	        // and the superclass state are applied.
	        showMaybe(bundle.getBoolean("showMaybe", false));
	        setNoLabel(bundle.getString("noLabel"));
	        setYesLabel(bundle.getString("yesLabel"));
	        setMaybeLabel(bundle.getString("maybeLabel"));
	        super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
	    } else {
	        super.onRestoreInstanceState(state);
	    }

	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray container) {
	   // Saves this view only and not its child buttons, because their state is rebuilt from this
	   // view's own Bundle.
	   super.dispatchFreezeSelfOnly(container);
	}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray container) {
	    super.dispatchThawSelfOnly(container);
	}
}
