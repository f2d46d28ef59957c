/*
 * Drives HomeActivity against a fresh LiteServer for each test. Each test signs in through the
 * login form via AppHost and clicks tiles, slide-menu rows or the settings dialog. It then reads
 * the next started activity from the Robolectric shadow. tearDown waits for background work before
 * stopping the server, so late calls do not run into the next test.
 */
package com.bririnex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.contacts.ContactListActivity;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.showcases.ShowcaseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import litestub.LiteServer;

/** Home's tiles and slide menu, and the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private LiteServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.use(LiteServer.start(0));
	}

	@After
	public void tearDown() throws Exception {
		// Order matters: settling first lets pending service calls finish while the server still
		// answers.
		AppHost.settle();
		server.stop();
	}

	private static String started(HomeActivity home) {
		// getNextStartedActivity takes the intent off the queue, so each call checks one start;
		// with no start pending it gives null and this throws.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tilesAndSlideMenuRowsOpenTheirScreens() throws Exception {
		HomeActivity home = AppHost.home();
		home.findViewById(R.id.contacts).performClick();
		assertEquals(ContactListActivity.class.getName(), started(home));
		home.findViewById(R.id.properties).performClick();
		assertEquals(PropertyListActivity.class.getName(), started(home));
		home.findViewById(R.id.showcases).performClick();
		assertEquals(ShowcaseListActivity.class.getName(), started(home));

		ListView menu = (ListView) home.findViewById(R.id.slideMenu).findViewById(R.id.list);
		// The Home row is the current screen: it only opens and closes the menu.
		menu.performItemClick(null, 0, 0);
		// The drawer slides open as frames are drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			home.getWindow().getDecorView().draw(canvas);
		}
		assertTrue(home.getSlideMenu().isDrawerOpen(GravityCompat.START));
		// Index 0 is null so each array index equals its menu row. Rows 1 to 3 open properties,
		// contacts and showcases, an order that differs from the tiles.
		Class<?>[] rows = {null, PropertyListActivity.class, ContactListActivity.class, ShowcaseListActivity.class};
		for (int row = 1; row < rows.length; row++) {
			menu.performItemClick(null, row, row);
			assertEquals(rows[row].getName(), started(home));
		}
		// Row 4 signs out: it starts LoginActivity and clears the signed-in user.
		menu.performItemClick(null, 4, 4);
		assertEquals(LoginActivity.class.getName(), started(home));
		assertFalse(BririNexUser.isLoggedIn());
	}

	@Test
	public void settingsShowUserVersionAndEndpointAndLogOut() throws Exception {
		HomeActivity home = AppHost.home();
		shadowOf(home).clickMenuItem(R.id.settings);
		// The dialog fragment is added through the main looper, so idling lets its view exist
		// before the search below.
		shadowOf(Looper.getMainLooper()).idle();
		View v = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof HomeActivity.SettingsDialog)
				v = f.getView();
		// The expected names are the seeded user and agency of the LiteServer account signed in as
		// demo.
		assertEquals("Dana Demo", text(v.findViewById(R.id.userInfo).findViewById(R.id.title)));
		assertEquals("Demo Realty", text(v.findViewById(R.id.agencyInfo).findViewById(R.id.title)));
		assertEquals("1.0", text(v.findViewById(R.id.appVersion)));
		// The endpoint name that AppHost.use registered, and the URL of this test's server.
		assertEquals("StandIn", text(v.findViewById(R.id.service)));
		assertEquals(server.url(), text(v.findViewById(R.id.serviceUrl)));

		v.findViewById(R.id.logout).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
		assertTrue(home.isFinishing());
		assertFalse(BririNexUser.isLoggedIn());
	}

	/**
	 * Fails with ClassCastException if the view is not a TextView.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
