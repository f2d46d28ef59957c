package com.bririnex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bririnex.widgets.NavMenuItem;
import com.bririnex.webservices.lite.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import litestub.LiteServer;

/**
 * The app in its host: Robolectric boots BririNexApp and the launcher (LoginActivity) with the
 * stand-in Lite service on loopback, signs in as the seeded user through the form and prints what
 * the Home screen shows. The static helpers are the same start path for the tests of the jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** Points the app at a stand-in service, as the debug endpoint switch would. */
	public static LiteServer use(LiteServer server) {
		LiteSvc.endpoints.put("StandIn", server.url());
		LiteSvc.setActiveEndpoint("StandIn");
		return server;
	}

	/** Runs the main looper until cond holds, while service calls run on their threads. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the app's background work is done, so none of it runs on into the next test. */
	public static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Starts a stand-in service, points the app at it and signs the seeded user in. */
	public static LiteServer signedIn() throws Exception {
		LiteServer server = use(LiteServer.start(0));
		final String[] outcome = {null};
		BririNexUser.login("demo", "demo123", new BririNexUser.LoginCallback() {
			public void loginSuccess(BririNexUser user) { outcome[0] = "ok"; }
			public void loginFail(String msg) { outcome[0] = msg; }
		});
		waitFor(() -> outcome[0] != null);
		if (!"ok".equals(outcome[0]))
			throw new AssertionError("sign in failed: " + outcome[0]);
		return server;
	}

	/** Opens the launcher signed out, fills in the form and presses sign in; returns once the call is done. */
	static LoginActivity signIn(String user, String password) throws Exception {
		BririNexUser.logout();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.username)).setText(user);
		((TextView) login.findViewById(R.id.password)).setText(password);
		final Button button = (Button) login.findViewById(R.id.login);
		button.performClick();
		waitFor(new Callable<Boolean>() { public Boolean call() {
			return login.isFinishing() || button.isEnabled();
		}});
		return login;
	}

	/** Signs in as the seeded user and opens the Home screen the launcher goes on to. */
	static HomeActivity home() throws Exception {
		Intent next = shadowOf(signIn("demo", "demo123")).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
	}

	@Test
	public void run() throws Exception {
		LiteServer server = use(LiteServer.start(0));
		try {
			HomeActivity home = home();
			UserInfo info = BririNexUser.current().info;
			System.out.println("Service: " + LiteSvc.ServiceUrl);
			System.out.println("Signed in as " + info.User.FirstName + " " + info.User.LastName + " (" + info.Agency.Name + ")");
			System.out.println("Home screen: " + home.getSupportActionBar().getTitle());
			for (int id : new int[] {R.id.contacts, R.id.properties, R.id.showcases})
				System.out.println("  tile: " + ((Button) home.findViewById(id)).getText());
			ListView menu = (ListView) home.findViewById(R.id.slideMenu).findViewById(R.id.list);
			for (int i = 0; i < menu.getAdapter().getCount(); i++)
				System.out.println("  slide menu: " + ((NavMenuItem) menu.getAdapter().getItem(i)).text
						+ (menu.isItemChecked(i) ? " (selected)" : ""));
		} finally {
			server.stop();
		}
	}
}
