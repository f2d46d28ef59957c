/*
 * Shows a date as text and, when clicked, opens a popup holding a DatePicker. Picking a date, or
 * pressing the optional clear button, stores the result through setDate, which refreshes the text
 * and notifies the change listener. The popup content is inflated on the first click and reused
 * after that. Each click first copies the stored date into the picker, while a flag mutes the
 * picker's own change callback.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.PopupUtils;
import com.koribtec.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerTrigger extends SpinnerTrigger implements DatePicker.OnDateChangedListener, View.OnClickListener {
    /**
     * Starts as the moment of construction, so the trigger holds a date before any pick; null
     * means cleared.
     */
    private Date date = GregorianCalendar.getInstance().getTime();
    OnDateChangedListener onDateChangeListener;
    /**
     * Read only when the popup is first inflated, so it must be set before the first click to take
     * effect.
     */
    public boolean clearEnabled;

    public DatePickerTrigger(Context context) {
        super(context);
    }

    public DatePickerTrigger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickerTrigger(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DatePickerTrigger(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    public void setOnDateChangeListener(OnDateChangedListener l) {
        onDateChangeListener = l;
    }

    private PopupWindow popup;
    /**
     * True only while performClick pushes the stored date into the picker, so the resulting
     * onDateChanged callback is ignored instead of rewriting the date and firing the listener.
     */
    private boolean updatingPicker;

    @Override
    public boolean performClick() {
        try {
            // A null (cleared) date shows today in the picker but leaves the stored date null
            // until the user picks one.
            Date d = date == null ? Calendar.getInstance().getTime() : date;

            if (_datePicker == null) {
                popupView = LayoutInflater.from(getContext()).inflate(R.layout.datepicker, this, false);
                _datePicker = (DatePicker) popupView.findViewById(R.id.datePicker);
                // The zero arguments are overwritten by updateDate below; init is needed here to
                // register this object as the change listener.
                _datePicker.init(0, 0, 0, this);
                if (!clearEnabled) {
                    popupView.findViewById(R.id.clear).setVisibility(View.GONE);
                } else {
                    popupView.findViewById(R.id.clear).setOnClickListener(this);
                }
            }

            Calendar c = Calendar.getInstance();
            c.setTime(d);

            updatingPicker = true;
            // finally clears the flag even if updateDate throws, otherwise every later pick would
            // be ignored.
            try {
                _datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            } finally {
                updatingPicker = false;
            }
            App.debug(this, "show datepicker: %s %s %s", c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));

            // Closes the previous popup so repeated clicks never stack windows.
            if (popup != null) {
                popup.dismiss();
            }

            // Runs after the picker holds the date, so the hook can adjust it through
            // getDatePicker before the popup appears.
            if (getOnBeforeShow() != null) {
                getOnBeforeShow().onBeforeShow(this);
            }

            popup = PopupUtils.showPopup(this, popupView);
        } catch (Throwable e) {
            // Any failure is only logged, and the click still reports handled.
            App.error(e);
        }
        return true;
    }

    private View popupView;

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (updatingPicker) {
            return;
        }
        // Builds local midnight of the picked day in the default time zone; monthOfYear is
        // zero-based, matching Calendar.
        setDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
        App.debug(this, "date changed");
    }

    public Date getDate() {
        return date;
    }

    /**
     * Fires the listener on every call, including null and an unchanged value.
     */
    public void setDate(Date date) {
        this.date = date;
        this.setText(date != null ? Formats.shortDate(date) : "not set");
        if (onDateChangeListener != null) {
            this.onDateChangeListener.onDateChanged(getDate());
        }
    }

    public interface OnDateChangedListener {
        public void onDateChanged(Date d);
    }

    private DatePicker _datePicker;
    private BeforeShowListener onBeforeShow;

    public interface BeforeShowListener {
        public void onBeforeShow(DatePickerTrigger t);
    }

    public BeforeShowListener getOnBeforeShow() {
        return onBeforeShow;
    }

    public void setOnBeforeShow(BeforeShowListener onBeforeShow) {
        this.onBeforeShow = onBeforeShow;
    }

    /**
     * Null until the first click inflates the popup.
     */
    public DatePicker getDatePicker() {
        return _datePicker;
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is wired to this listener, and only when clearEnabled was set.
        if (v.getId() == R.id.clear) {
            setDate(null);
        }
    }
}
