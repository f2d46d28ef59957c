/*
 * Holds weak references to the current activity and its window's decor view. On the first touch
 * while nothing is showing, it records the time and marks capturing as started.
 */
package com.bririnex;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.cybebex.App;

import java.lang.ref.WeakReference;

public class DebugApi {
	protected static boolean showing;
	private static WeakReference<Activity> active;
	private static WeakReference<View> rootView;
	public static void setActive(Activity a) {
		active = new WeakReference<Activity>((Activity)a);
		rootView = new WeakReference<View>(a.getWindow().getDecorView());
		rootView.get().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				App.debug("debug", "onTouch");
				if (!showing && !capturing) {
					clickDelta = System.currentTimeMillis();
					capturing = true;
				}
				// Returns false so the touch still reaches the view's own handling.
				return false;
			}
		});
	}
	protected static boolean capturing;
	protected static long clickDelta;
}
