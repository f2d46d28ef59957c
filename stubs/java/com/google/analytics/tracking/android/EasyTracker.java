// Stand-in for Google Analytics v2 EasyTracker (libGoogleAnalyticsV2, not on Maven): the members
// Analytics and BririNexFragment call; it records nothing and sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void setContext(Context context) {
	}
}
