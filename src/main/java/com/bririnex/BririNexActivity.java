package com.bririnex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybebex.CybebexActivity;
import com.bririnex.widgets.SlideNavMenuList;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: sends signed-out users to LoginActivity, gives the action bar's home
 * button to onHomePress and can add the slide menu.
 */
public class BririNexActivity extends CybebexActivity {

	/** Bundles kept by key across recreation of an activity (see putState). */
	private static final Map<String, Bundle> states = new HashMap<String, Bundle>();

	private SlideMenu slideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.init(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (!authenticate()) {
			LoginActivity.start(this);
			finish();
		}
	}

	/**
	 * True when this screen may be shown; screens that need no signed-in user return true.
	 */
	protected boolean authenticate() {
		return BririNexUser.isLoggedIn();
	}

	/**
	 * Moves the current content into a DrawerLayout whose left drawer holds the navigation menu,
	 * with the given screen's row selected. Call after setContentView.
	 */
	public void addSlideMenu(Navigation selected) {
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		View content = root.getChildAt(0);
		root.removeView(content);
		slideMenu = new SlideMenu(this);
		slideMenu.addView(content, new DrawerLayout.LayoutParams(-1, -1));
		FrameLayout drawer = new FrameLayout(this);
		drawer.setId(R.id.slideMenu);
		drawer.setBackgroundColor(0xff333333);
		drawer.setClickable(true);
		int width = (int) (240 * getResources().getDisplayMetrics().density);
		slideMenu.addView(drawer, new DrawerLayout.LayoutParams(width, -1, Gravity.START));
		root.addView(slideMenu);
		setFragment(R.id.slideMenu, new SlideNavMenuList(selected));
	}

	public SlideMenu getSlideMenu() {
		return slideMenu;
	}

	public void setFragment(int containerId, Fragment f) {
		getSupportFragmentManager().beginTransaction().replace(containerId, f).commit();
	}

	public void setMenuItemVisible(Menu menu, int id, boolean visible) {
		MenuItem item = menu.findItem(id);
		if (item != null)
			item.setVisible(visible);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onHomePress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The action bar's home button: toggles the slide menu, or closes a screen that has none.
	 */
	public void onHomePress() {
		if (slideMenu != null)
			slideMenu.toggle();
		else
			finish();
	}

	public void putState(String key, Bundle state) {
		states.put(key, state);
	}

	public Bundle getState(String key) {
		return states.get(key);
	}

	public static class SlideMenu extends DrawerLayout {
		public SlideMenu(Context context) {
			super(context);
		}

		public void toggle() {
			if (isDrawerOpen(GravityCompat.START))
				closeDrawer(GravityCompat.START);
			else
				openDrawer(GravityCompat.START);
		}
	}
}
