/*
 * Turns the SeekBar's integer progress into a double value between minValue and a maximum, snapped
 * down to a multiple of `precision`. Progress units are the value times 10^decimalScale times
 * 1/precision. The slider registers itself as its own SeekBar listener and forwards each change to
 * OnSliderChangeListeners. When snapToValue is set, it also pushes the thumb back onto the snapped
 * position. Setting another SeekBar listener is refused.
 */
package com.cybebex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cybebex.App;

import java.util.ArrayList;

public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    double maxValue = 10;
    double value = 0;
    double minValue = 0;
    int decimalScale = 1;


    private double precision = 1;
    /**
     * Always 1 / precision, kept in step by setPrecision.
     */
    double precisionScale = 1;

    boolean snapToValue = true;

    public Slider(Context context) {
        super(context);
        init(null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11)
    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Uses the superclass method because this class's own override throws.
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * Adds minValue, caps the result at getMaxValue, then truncates to a precision multiple.
     * Example: decimalScale 1, precision 1 and min 0 give progress 37 → 3.7 → 3.7 - 0.7 = 3.0.
     */
    private double getDblVal(int val) {
        double dv = minValue + int2dbl(val);

        if (dv > getMaxValue()) dv = getMaxValue();

        return dv - dv % precision;
    }

    private double int2dbl(int i) {
        return (double) i / Math.pow(10d, decimalScale) / precisionScale;
    }

    private int dbl2int(double d) {
        // Casting truncates toward zero, so fractional progress units are dropped.
        return (int)(d * Math.pow(10d, decimalScale) * precisionScale);
    }

    public double getMaxValue() {
        // Derived from the SeekBar's integer max, so it carries any truncation from dbl2int.
        return int2dbl(getMax());
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        App.debug(this, "setMaxValue: %s, %s", maxValue, dbl2int(maxValue));
        // Example: decimalScale 1 and precision 1 map a maximum of 10 to a SeekBar max of 100.
        setMax(dbl2int(maxValue));
    }

    public double getValue() {
        return getDblVal(getProgress());
    }

    public void setValue(double value) {
        App.debug(this, "setValue: %s, %s", value, dbl2int(value - minValue));
        // Progress stores the offset from minValue, not the value itself.
        setProgress(dbl2int(value - minValue));
    }


    public void setValue(int value) {
        setValue((double) value);
    }

    public void setValue(Integer value) {
        // A null value moves the slider to minValue.
        setValue(value != null ? value.doubleValue() : minValue);
    }

    public void setValue(Double value) {
        setValue(value != null ? value : minValue);
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        App.debug(this, "setMinValue: %s", minValue);
        // Only the field changes. The SeekBar max and current progress stay as they are.
        this.minValue = minValue;
    }

    public int getDecimalScale() {
        return decimalScale;
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        double dv = getDblVal(progress);
        // Progress from the user is rescaled by (max - min) / max. Example: min 2, max 10, progress
        // 50 gives 40, which becomes 6.0. Listeners get this value, not dv.
        double bv = fromUser ? getDblVal((int)((maxValue - minValue) * progress / maxValue)) : dv;
        App.debug(this, "val change: raw: %s bounded: %s", dv, bv);
        // A setProgress that changes the position triggers this callback again with fromUser
        // false, so the snapped value is not rescaled a second time.
        if (snapToValue) setProgress(dbl2int(bv - minValue));
        if (onSliderChangeListeners != null && onSliderChangeListeners.size() > 0) {
            for (OnSliderChangeListener listener : onSliderChangeListeners) {
                listener.onSliderValueChange(bv);
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private ArrayList<OnSliderChangeListener> onSliderChangeListeners;

    public void addOnSliderChangeListener(OnSliderChangeListener onSliderChangeListener) {
        // The list is created on first registration, which is why onProgressChanged checks for
        // null.
        if (onSliderChangeListeners == null) onSliderChangeListeners = new ArrayList<OnSliderChangeListener>();
        onSliderChangeListeners.add(onSliderChangeListener);

    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        throw new RuntimeException("dont use slider.setOnSeekBarChangeListener use setOnSliderChangeListener");
    }

    public double getPrecision() {
        return precision;
    }

    public void setPrecision(double precision) {
        // The value and max are read under the old scale and then reapplied, so both are converted
        // to the new progress units. Example: precision 0.5 makes precisionScale 2, so a max of 10
        // becomes 200 units.
        double val = getValue();
        double max = getMaxValue();
        this.precision = precision;
        this.precisionScale = 1 / precision;
        setMaxValue(max);
        setValue(val);
    }

    public interface OnSliderChangeListener {
        void onSliderValueChange(double value);
    }
}
