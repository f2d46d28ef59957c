package com.cybebex;

import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the app's display metrics.
 */
public class Units {

	public static int dp(int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.res().getDisplayMetrics()));
	}

	public static int sp(int sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.res().getDisplayMetrics()));
	}
}
