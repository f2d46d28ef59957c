/*
 * Field template whose editor is a SpinnerTrigger inflated from a layout resource.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.koribtec.R;

public class SpinnerTriggerField extends FieldTemplate<SpinnerTrigger> {
    public SpinnerTriggerField(Context context) {
        super(context);
    }

    public SpinnerTriggerField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SpinnerTrigger createEditor() {
        return (SpinnerTrigger) createFromResource(R.layout.spinnertrigger);
    }
}
