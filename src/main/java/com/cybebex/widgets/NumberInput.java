/*
 * EditText for numeric entry. Text set on it, and its text on each focus change, is parsed and
 * formatted back through a pluggable NumberConverter, so the field shows a normalized value. The
 * view registers itself as its own focus listener and holds any outside listener aside, calling it
 * after reformatting. getValue parses the current text on demand.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Formats;
import com.cybebex.StringUtils;

import java.text.DecimalFormat;

public class NumberInput extends EditText implements OnFocusChangeListener {
	private OnFocusChangeListener focusChangeListener;

	public NumberInput(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public NumberInput(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public NumberInput(final Context context) {
		super(context);
		init(null);
	}

	private void init(final AttributeSet attrs) {
		App.debug(this, "init");
		super.setOnFocusChangeListener(this);
	}

	public void setConverter(final NumberConverter converter) {
		this.converter = converter;
	}

	public NumberConverter getConverter() {
		return converter;
	}

	public Double getValue() {
		return converter.parse(getText().toString());
	}

	/**
	 * The requested buffer type is ignored and an editable buffer is always used. The converter
	 * null check matters because EditText's constructor can call this before the field initializer
	 * below has run; in that window the text is kept as given. Any failure while parsing or
	 * formatting is logged and leaves the previous text in place.
	 */
	@Override
	public void setText(CharSequence text, final BufferType type) {
		if (text == null)
			text = "";
		try {
			if (converter != null) {
				super.setText(converter.format(converter.parse(text.toString())), BufferType.EDITABLE);
			} else {
				super.setText(text, BufferType.EDITABLE);
			}
		} catch (final Throwable e) {
			App.error(e);
		}

	}

	/**
	 * Stores the listener instead of registering it, so this view stays registered and can
	 * reformat before forwarding.
	 */
	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener l) {
		focusChangeListener = l;
	}

	public void onFocusChange(final View v, final boolean hasFocus) {
		super.setText(converter.format(getValue()));
		if (focusChangeListener != null)
			focusChangeListener.onFocusChange(v, hasFocus);
	}

	NumberConverter converter = new DefaultConverter();

	public interface NumberConverter {

		String format(Double value);

		Double parse(String text);

	}

	public class DefaultConverter implements NumberConverter {
		DecimalFormat formatter = Formats.numberDisplayFormat;

		public DefaultConverter() {
		}

		public DefaultConverter(final DecimalFormat format) {
			formatter = format;
		}

		@Override
		public String format(final Double value) {
			return value == null ? "" : formatter.format(value);
		}

		@Override
		public Double parse(final String value) {
			if (!StringUtils.isEmpty(value)) {
				// keep only digits and dots before parsing
				final String val = value.replaceAll("[^\\d^\\.]", "");
				// For example "$1,234.50" is stripped to "1234.50" and parses to 1234.5.
				if (!StringUtils.isEmpty(val))
					try {
						return Double.parseDouble(val);
					} catch (final NumberFormatException e) {
						return null;
					}
			}
			// Null for null, empty, text with no digits or dots, or text such as "1.2.3" that does not
			// parse.
			return null;
		}

	}

}
