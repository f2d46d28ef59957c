/*
 * Checks that an error logged while signed out reaches the local LiteServer once the user signs
 * in, tagged with the signed-in username.
 */
package com.bririnex;

import static org.junit.Assert.assertEquals;

import com.cybebex.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import litestub.LiteServer;

/** Errors logged before sign-in reach the service through LogClientException after it. */
@RunWith(RobolectricTestRunner.class)
public class BririNexAppTest {

	/**
	 * A linear search of the reports by substring, giving null until the report arrives, which
	 * waitFor polls on.
	 */
	private static LiteServer.ClientException find(LiteServer server, String text) {
		for (LiteServer.ClientException e : server.clientExceptions())
			if (e.message.contains(text))
				return e;
		return null;
	}

	@Test
	public void errorsLoggedBeforeSignInAreSentAfterIt() throws Exception {
		final LiteServer server = AppHost.use(LiteServer.start(0));
		try {
			BririNexUser.logout();
			// nanoTime makes the marker unique, so a report from an earlier test cannot match.
			final String marker = "logged before sign-in " + System.nanoTime();
			App.error(marker);
			AppHost.signIn("demo", "demo123");
			AppHost.waitFor(new Callable<Boolean>() { public Boolean call() {
				return find(server, marker) != null;
			}});
			// The username is that of the account signed in after the error was logged.
			assertEquals("demo", find(server, marker).username);
		} finally {
			server.stop();
		}
	}
}
