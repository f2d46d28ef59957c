/*
 * A form field whose editor holds a number, read back as a Double and written through the app's
 * number display format. The parsed value survives saved instance state: it is packed into a
 * Bundle together with the base state. Child views save nothing of their own.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.StringUtils;
import com.koribtec.R;

public class NumberField extends FieldTemplate<NumberInput>
{
    public NumberField(Context context) {
        super(context);
    }

    public NumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NumberInput createEditor() {
        return (NumberInput)createFromResource(R.layout.numbereditor);
    }

    public Double getValue()
    {
        // Keeps only digits and dots, so "1,234.50" becomes "1234.50" and parses to 1234.5. Text
        // that still fails to parse, such as "1.2.3", gives null, as does text with no digits or
        // dots.
        String val=getEditor().getText().toString().replaceAll("[^\\d\\.]","");
        if (StringUtils.isEmpty(val))
            return null;
        try {
            return Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    public void setValue(double value) {
        getEditor().setText(Formats.numberDisplay(value));
    }
    public void setValue(int value) {
        // Double.valueOf boxes the int, so this call resolves to the Double overload.
        setValue(Double.valueOf(value));
    }
    public void setValue(Integer value) {
        getEditor().setText(Formats.numberDisplay(value));
    }
    public void setValue(Double value) {
        getEditor().setText(Formats.numberDisplay(value));
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        App.debug(this, "onsaveinstancestate");
        Bundle bundle=new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // Nothing is stored when the text doesn't parse, so restore then sets no value.
        if (getValue()!=null)
            bundle.putDouble("value",getValue());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        App.debug(this,"onRestoreInstanceState");
        if (state instanceof Bundle)
        {
            Bundle bundle=(Bundle)state;
            if (bundle.containsKey("value"))
                setValue(bundle.getDouble("value"));
            // The base state is unwrapped from the Bundle before the superclass sees it; any other
            // Parcelable goes to the superclass as it is.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        }else
        {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // Only this view's own state is saved, not the editor's; the value is carried by the
        // Bundle from onSaveInstanceState instead.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        super.dispatchThawSelfOnly(container);
    }


}
