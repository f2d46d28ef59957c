package com.cybebex;

import android.text.Editable;

/**
 * android.text.TextWatcher with empty methods, so subclasses override only what they need.
 */
public class TextWatcher implements android.text.TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
