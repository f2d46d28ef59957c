/*
 * Robolectric tests of signing in against a LiteServer on a free port. Valid credentials close the
 * sign-in screen, start Home and set the current user. A wrong password or an empty field keeps
 * the screen open with a message. Home opened while signed out sends the user to sign-in. Each
 * test starts signed out against its own server, and the server is stopped after AppHost.settle.
 */
package com.bririnex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import litestub.LiteServer;

/** Signing in from the launcher, and the sign-in gate of every other screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LiteServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash over a fixed one; the
		// server passed through AppHost.use is the one stopped in tearDown.
		server = AppHost.use(LiteServer.start(0));
		// Logging out first makes every test start signed out, whatever a previous test left in
		// BririNexUser.
		BririNexUser.logout();
	}

	@After
	public void tearDown() throws Exception {
		// Settling comes before stopping, so app work still in flight is given its turn while its
		// server is still up.
		AppHost.settle();
		server.stop();
	}

	private static String message(LoginActivity login) {
		// Reads the on-screen status text that the failure tests compare against.
		return ((TextView) login.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void seededUserSignsInAndGoesHome() throws Exception {
		LoginActivity login = AppHost.signIn("demo", "demo123");
		assertTrue(login.isFinishing());
		// The shadow records started intents instead of launching them, so the target class name
		// is what proves the move to Home.
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(BririNexUser.isLoggedIn());
		assertEquals("demo", BririNexUser.current().username);
	}

	@Test
	public void wrongPasswordShowsTheServiceMessageAndStays() throws Exception {
		LoginActivity login = AppHost.signIn("demo", "wrong");
		assertFalse(login.isFinishing());
		// The service's own wording is shown as it arrives, not a local string.
		assertEquals("The username or password is incorrect.", message(login));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(BririNexUser.isLoggedIn());
	}

	@Test
	public void emptyFieldShowsItsMessageAndStays() throws Exception {
		LoginActivity login = AppHost.signIn("demo", "");
		assertFalse(login.isFinishing());
		// An empty password gets the app's loginEmpty resource rather than a service reply.
		assertEquals(login.getString(R.string.loginEmpty), message(login));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void screenOpenedSignedOutGoesToSignIn() {
		// Only create() is run, so the redirect to sign-in has to happen within onCreate.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
