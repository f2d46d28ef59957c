/*
 * Field that shows a Slider together with a small value label of fixed width that displays the
 * slider's current value. In vertical layouts the field label and value label share a row above
 * the slider. In horizontal layouts the slider fills the width and the value label follows it. The
 * label text changes only through slider change callbacks.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.LParams;
import com.cybebex.Units;
import com.koribtec.R;

import java.text.DecimalFormat;

public class SliderField extends FieldTemplate<Slider> implements Slider.OnSliderChangeListener {

    private TextView valueLabel;
    /**
     * Shows at most one decimal digit, so 6.0 is shown as "6" and 2.5 as "2.5".
     */
    private DecimalFormat valueFormat = new DecimalFormat("##0.#");

    public SliderField(Context context) {
        super(context);
    }

    public SliderField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Slider createEditor() {
        return (Slider) createFromResource(R.layout.slider);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        if (getOrientation() == LinearLayout.VERTICAL) {
            // Layout params and the listener are skipped in the layout editor preview.
            if (!isInEditMode()) getEditor().setLayoutParams(LParams.linear().build());
            removeView(getLabel());
            // The label is moved out of the field into a horizontal row, and that row is inserted
            // at index 0 above the slider.
            LinearLayout labelWrap = new LinearLayout(getContext());
            labelWrap.setOrientation(LinearLayout.HORIZONTAL);
            labelWrap.addView(getLabel(), LParams.linear().fillHSpace().build());
            labelWrap.addView(setValueLabel(new TextView(getContext())), LParams.linear(Units.sp(30), LParams.MatchParent).build());
            addView(labelWrap, 0);
        }
        else {
            if (!isInEditMode()) getEditor().setLayoutParams(LParams.linear().fillHSpace().build());
            addView(setValueLabel(new TextView(getContext())), LParams.linear(Units.sp(30), LParams.MatchParent).build());
        }
        if (!isInEditMode()) getEditor().addOnSliderChangeListener(this);
    }

    public TextView getValueLabel() {
        return valueLabel;
    }

    private TextView setValueLabel(TextView valueLabel) {
        this.valueLabel = valueLabel;
        return valueLabel;
    }

    @Override
    public void onSliderValueChange(double value) {
        App.debug(this, "onSliderValueChange %s", value);
        // The label only exists after init, so callbacks that arrive earlier would fail here.
        this.valueLabel.setText(
                valueFormat.format(value));
    }

    public DecimalFormat getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(DecimalFormat valueFormat) {
        this.valueFormat = valueFormat;
    }
}
