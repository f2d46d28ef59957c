// Stand-in for Google Analytics v2 Tracker (libGoogleAnalyticsV2, not on Maven): logs each hit
// at debug level and sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendView(String name) {
		Log.d("Tracker", "view " + name);
	}
}
