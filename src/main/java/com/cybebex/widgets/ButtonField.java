/*
 * A FieldTemplate whose editor is a Button inflated from the button layout; the constructors only
 * pass through.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.koribtec.R;

public class ButtonField extends FieldTemplate<Button> {
	public ButtonField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ButtonField(Context context) {
		super(context);
	}
	
	@Override
	protected Button createEditor() {
		return (Button) createFromResource(R.layout.button);
	}
}
