/*
 * Fragment base class that inflates a layout resource id given at construction, keeps that id
 * across saving and restoring of state, and reports a screen view to analytics when it starts.
 * onSaveInstanceState writes the id, and onCreate reads it back only while the field is still -1.
 * This lets a fragment recreated through the no-argument constructor recover its layout before
 * onCreateView, which refuses -1.
 */
package com.bririnex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.cybebex.App;
import com.cybebex.CybebexFragment;
import com.cybebex.StringUtils;

@SuppressLint("ValidFragment")
public class BririNexFragment extends CybebexFragment {

	private final static String LAYOUT = "layout";

	/**
	 * -1 means no layout is known yet; onCreateView throws while it stays -1.
	 */
	private int layout = -1;

	public BririNexFragment() {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(LAYOUT, layout);
		debug("Save Layout %s", layout);
	}

	@SuppressLint("ValidFragment")
	public BririNexFragment(int layout) {
		this();
		this.layout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			App.debug(this, "restoring from state");
		}
		try {
			// Only a fragment built without a layout takes the saved one, so a layout passed to
			// the constructor always wins.
			if (layout == -1 && savedInstanceState != null) {
				layout = savedInstanceState.getInt(LAYOUT);
				debug("Restore Layout %s", layout);
			}
		} catch (Throwable t) {
			App.error(t);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		debug("onCreateView");
		if (layout == -1) {
			throw new RuntimeException(String.format(
					"%s fragment must have a layout", this.getClass().getName()));
		}
		View view;
		try {
			// If inflation fails, a toast tells the user, the error is logged, and a plain empty
			// View is returned so the fragment still gets a view.
			view = inflater.inflate(layout, container, false);
		} catch (Throwable t) {
			App.toast("view failed to inflate..");
			App.debug(this, "inflate failed: layout: %s", layout);
			App.error(t);
			view = new View(getActivity());
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		String name = getTrackingName();
		if (StringUtils.isNotEmpty(name)) {
			EasyTracker.getInstance().setContext(getActivity());
			EasyTracker.getTracker().sendView(name);
		}
	}

	/**
	 * Looks up a string resource named after the full class name with dots turned to underscores,
	 * e.g. com.bririnex.BririNexFragment becomes com_bririnex_BririNexFragment. When the id is not
	 * positive it returns null, and onStart then sends no view.
	 */
	public String getTrackingName() {
		int res = BririNexUtils.getResByName(this.getClass().getName().replace('.', '_'), "string");
		return res > 0 ? App.string(res) : null;
	}

}
