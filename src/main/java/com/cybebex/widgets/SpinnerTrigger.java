/*
 * Spinner that always shows one text item and can act as a button. Its adapter holds a single
 * mutable Item, so setText changes the displayed text without replacing the adapter. When a
 * trigger click listener is set, clicks go to it instead of opening the dropdown. Item views copy
 * the spinner's enabled state, and setEnabled refreshes them.
 */
package com.cybebex.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cybebex.App;
import com.koribtec.R;

public class SpinnerTrigger extends Spinner {

    private Item _text;

    private ArrayAdapter<Item> _adapter;

    public SpinnerTrigger(Context context) {
        super(context);
        init(null);
    }

    public SpinnerTrigger(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SpinnerTrigger(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(11)
    public SpinnerTrigger(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        _text = new Item();
        _text.text = "";
        // The one-element array fixes the adapter to the single `_text` item, and setText mutates
        // that item in place.
        setAdapter(_adapter = new ArrayAdapter<Item>(getContext(), R.layout.simple_spinner_item, new Item[] {_text}) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                v.setEnabled(SpinnerTrigger.this.isEnabled());
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                v.setEnabled(SpinnerTrigger.this.isEnabled());
                return v;
            }
        });

        if (attrs != null)  {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SpinnerTrigger, 0, 0);
            // Reads the first attribute of the SpinnerTrigger styleable. A missing or empty value
            // leaves the text as "".
            String txt = attributes.getString(0);
            attributes.recycle();

            if (txt != null && !"".equals(txt)) setText(txt);
        }
    }


    public void setText(String text) {
        _text.text = text;
        // Notifying makes the adapter rebind its views with the new text.
        _adapter.notifyDataSetChanged();
    }

    public String getText() {
        return _text.text;
    }

    @Override
    public boolean performClick() {
        boolean handled = false;
        if (getOnTriggerClickListener() != null) {
            try {
                // Errors thrown by the listener are logged, and the click still counts as handled.
                getOnTriggerClickListener().onClick(this);
            } catch (Throwable e) {
                App.error(e);
            }
            handled = true;
        }
        else {
            handled = super.performClick();
        }
        return handled;
    }

    private OnClickListener onTriggerClickListener;

    public OnClickListener getOnTriggerClickListener() {
        return onTriggerClickListener;
    }

    public void setOnTriggerClickListener(OnClickListener onTriggerClickListener) {
        this.onTriggerClickListener = onTriggerClickListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The adapter views copy isEnabled when they are bound, so they have to be rebuilt after
        // the state changes.
        _adapter.notifyDataSetChanged();
    }

    class Item {
        public String text;

        public String toString() {
            // ArrayAdapter shows an item's toString, which is why Item returns its text.
            return text;
        };
    }
}
