/*
 * A form field whose editor is a YesNo inflated from R.layout.yesno. applyAttrs reads the same
 * YesNo attributes as YesNo itself and applies only those present. It turns on maybe before
 * setting the maybe label.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.koribtec.R;

public class YesNoField extends FieldTemplate<YesNo>{
	
	public YesNoField(Context context){
		super(context);
	}
	public YesNoField(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected YesNo createEditor() {
		return (YesNo)createFromResource(R.layout.yesno);
	}
	
	@Override
	protected void applyAttrs(AttributeSet attrs){
		super.applyAttrs(attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YesNo, 0,0);
		// attribute indices: 0 yes label, 1 no label, 2 maybe label, 3 show maybe
		if(a.hasValue(0)){
			editor.setYesLabel(a.getString(0));
		}
		if(a.hasValue(1)){
			editor.setNoLabel(a.getString(1));
		}
		if(a.hasValue(3)){
			editor.showMaybe(a.getBoolean(3,false));
		}
		if(a.hasValue(2)){
			editor.setMaybeLabel(a.getString(2));
		}
		a.recycle();
	}
}
