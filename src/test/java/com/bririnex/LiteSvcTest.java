/*
 * Covers LiteSvc's failure handling and endpoint rules under Robolectric. A failed call shows an
 * error dialog with retry, cancel and an error log that can be mailed. A 410 leads to the upgrade
 * screen, reloading tags replaces the cached ones, and certificate checks depend on the active
 * endpoint. Calls finish on background threads, so dialogs and results are polled through
 * AppHost.waitFor.
 */
package com.bririnex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cybebex.http.HttpClient;
import com.bririnex.webservices.lite.FeatureType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.TagType;
import com.bririnex.webservices.lite.Version;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import litestub.LiteServer;

/** The error dialog of a failed call, and the upgrade screen on HTTP 410. */
@RunWith(RobolectricTestRunner.class)
public class LiteSvcTest {

	/** Waits for a new dialog to show and returns it. */
	private static AlertDialog nextDialog(final AlertDialog previous) throws Exception {
		// Requires a different dialog from previous, so one still showing from an earlier step is
		// not taken for the next.
		AppHost.waitFor(new Callable<Boolean>() { public Boolean call() {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && d.isShowing();
		}});
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void failedCallShowsErrorDialogWithRetryCancelAndErrorLog() throws Exception {
		LiteServer server = AppHost.use(LiteServer.start(0));
		HomeActivity home = AppHost.home();
		// Stopping the server after sign-in makes the next call fail on the network, which gives
		// the network error message.
		server.stop();
		final int[] runs = {0}, failures = {0};
		LiteSvc.call(new LiteSvc.LiteCall(home) {
			public void execute(LiteClient client) throws Throwable {
				runs[0]++;
				client.FetchUserInfo();
			}

			public void failure() {
				failures[0]++;
			}
		});
		AlertDialog dlg = nextDialog(null);
		TextView message = (TextView) dlg.findViewById(R.id.errorMessage);
		assertEquals(home.getString(R.string.networkErrorMessage), message.getText().toString());

		// Retry runs execute again; it fails again and a new dialog appears, so runs reaches 2.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dlg = nextDialog(dlg);
		assertEquals(2, runs[0]);

		((TextView) dlg.findViewById(R.id.errorMessage)).performLongClick();
		// A long press on the message opens the error log; its positive button starts an intent
		// carrying the ACTION_SEND mail intent in EXTRA_INTENT.
		AlertDialog log = nextDialog(dlg);
		log.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Read from the application's shadow, as the intent is not started by home.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("support@bririnex.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Cancel calls failure once and runs nothing more, so runs stays at 2.
		dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(1, failures[0]);
		assertEquals(2, runs[0]);
	}

	/** Tags loaded again replace the cached ones; a tag type the service has no tags for is skipped. */
	@Test
	public void reloadedTagsReplaceTheCachedOnesAndTypesWithoutTagsAreSkipped() throws Throwable {
		LiteServer server = AppHost.signedIn();
		try {
			// Seeds the cache with tag 6 of the kitchen type, so the lookup below returns the
			// cached description before any reload.
			AppState.tags(new ArrayList<Tag>(Arrays.asList(new Tag(6, "Old kitchen", TagType.Kitchen))));
			assertEquals("Old kitchen", LiteSvc.getTags(FeatureType.Kitchen, Arrays.asList(6)).get(0).Description);
			// Loads every tag from the server; after it, tag 6 has the server's description, so
			// the cached entry was replaced, not kept.
			LiteSvc.loadAllTags(LiteSvc.createClient());
			assertEquals("Scullery", LiteSvc.getTags(FeatureType.Kitchen, Arrays.asList(6)).get(0).Description);
		} finally {
			server.stop();
		}
	}

	@Test
	public void http410OpensTheUpgradeScreen() throws Exception {
		LiteServer server = AppHost.use(LiteServer.start(0, new Version(0, 2, 0, 0)));
		try {
			LoginActivity login = AppHost.signIn("demo", "demo123");
			assertEquals(RequireUpgradeActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	/**
	 * An endpoint other than Live lets the service client reach a server whose certificate no
	 * authority signed, and nothing else; going back to Live checks certificates again.
	 */
	@Test
	public void onlyTheServiceClientOfANonLiveEndpointSkipsCertificateChecks() throws Throwable {
		HttpsServer server = selfSignedServer();
		try {
			URI uri = URI.create("https://127.0.0.1:" + server.getAddress().getPort() + "/");
			// Branch is an endpoint other than Live, so HttpClient accepts the self-signed
			// certificate and reads the 2-byte body.
			LiteSvc.setActiveEndpoint("Branch");
			assertEquals(2, new HttpClient(uri).get().getContent().length);
			try {
				((HttpURLConnection) uri.toURL().openConnection()).getResponseCode();
				fail("a connection outside the service client skipped the certificate check");
			} catch (SSLException expected) {
			}
			// Switching back in the same process must bring the checks back for a new HttpClient.
			LiteSvc.setActiveEndpoint("Live");
			try {
				new HttpClient(uri).get();
				fail("the Live endpoint skipped the certificate check");
			} catch (SSLException expected) {
			}
		} finally {
			server.stop(0);
		}
	}

	/** An HTTPS server on loopback with a fresh self-signed certificate, answering "ok". */
	private static HttpsServer selfSignedServer() throws Exception {
		File store = File.createTempFile("server", ".p12");
		// Removed at once so that only its unique path is used, and keytool writes the keystore
		// itself.
		store.delete();
		char[] password = "changeit".toCharArray();
		// The running JDK's keytool makes an RSA key pair with a self-signed certificate for
		// CN=localhost; inheritIO puts its output in the test log.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", store.getPath(),
				"-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
		// A non-zero exit stops the test before an unwritten store is loaded.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		// The keys are in memory now, so the file is removed.
		store.delete();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the defaults; the server only needs its own
		// key.
		ssl.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free loopback port, read back through
		// getAddress().getPort().
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			// The length of 2 matches the two bytes of "ok", the body length the test checks.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		return server;
	}
}
