package com.bririnex;

import com.cybebex.App;
import com.cybebex.http.HttpClient;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Holds the developer proxy switch the photo-upload bench calls.
 */
public class MainActivity {

	/** The preference naming a developer's debugging proxy as "host:port"; empty (the default) for none. */
	public static final String DEBUG_PROXY = "debugProxy";

	/**
	 * Routes the service calls through the debugging proxy the preference names, or straight to the
	 * chosen endpoint when it is empty.
	 */
	public static void setProxy() {
		String proxy = App.prefs().getString(DEBUG_PROXY, "");
		int colon = proxy.lastIndexOf(':');
		HttpClient.setProxy(colon < 0 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP,
				InetSocketAddress.createUnresolved(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)))));
	}
}
