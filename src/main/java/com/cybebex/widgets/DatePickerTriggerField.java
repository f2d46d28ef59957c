/*
 * Field wrapper whose editor is a DatePickerTrigger inflated from the datetrigger layout; the cast
 * fails if that layout's root is another type.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.koribtec.R;

public class DatePickerTriggerField extends FieldTemplate<DatePickerTrigger> {

    public DatePickerTriggerField(Context context) {
        super(context);
    }

    public DatePickerTriggerField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DatePickerTrigger createEditor() {
        return (DatePickerTrigger) createFromResource(R.layout.datetrigger);
    }
}
