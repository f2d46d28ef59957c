// Stand-in for the HierarchyViewer debug server (com.android.debug.hv.ViewServer): keeps the members
// CybebexActivity and ViewServerHelper call, and does nothing (no socket is opened).
package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewServer {

	private static final ViewServer INSTANCE = new ViewServer();

	public static ViewServer get(Context context) {
		return INSTANCE;
	}

	public void addWindow(Activity activity) {
	}

	public void removeWindow(Activity activity) {
	}

	public void setFocusedWindow(Activity activity) {
	}

	public void addWindow(View view, String name) {
	}

	public void removeWindow(View view) {
	}

	public void setFocusedWindow(View view) {
	}
}
