/*
 * Tests HttpClient's retry through its error handler and its 304 handling against a loopback
 * server started for each test. The handler answers a request with If-Modified-Since with 304 and
 * an Expires header, the first plain request with 503 and later ones with 200 and two bytes.
 * requests is shared by the handler and the assertions.
 */
package com.cybebex.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpClientTest {

	private HttpServer server;
	private int requests;
	private URI uri;

	@Before
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests++;
				// Conditional requests are checked first, so they get 304 whatever the count.
				if (exchange.getRequestHeaders().getFirst("If-Modified-Since") != null) {
					exchange.getResponseHeaders().set("Expires", "Wed, 01 Jan 2031 00:00:00 GMT");
					// A length of -1 sends the response with no body.
					exchange.sendResponseHeaders(304, -1);
				} else if (requests == 1) {
					exchange.sendResponseHeaders(503, -1);
				} else {
					exchange.sendResponseHeaders(200, 2);
					exchange.getResponseBody().write(new byte[] { 4, 2 });
				}
				exchange.close();
			}
		});
		server.start();
		uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void errorHandlerAskingForRetryRepeatsTheCall() throws Throwable {
		final List<Integer> statuses = new ArrayList<Integer>();
		HttpClient client = new HttpClient(uri);
		client.setErrorHandler(new HttpClientErrorHandler() {
			@Override
			public void handleError(Date opStart, Throwable error, HttpClientErrorReaction reaction) {
				statuses.add(((HttpClientHttpResponseException) error).getStatusCode());
				reaction.retry = true;
			}
		});
		assertArrayEquals(new byte[] { 4, 2 }, client.get().getContent());
		assertEquals(2, requests);
		assertEquals(1, statuses.size());
		assertEquals(503, (int) statuses.get(0));
	}

	@Test
	public void notModifiedIsThrownWithTheNewExpiry() throws Throwable {
		try {
			// The server sends 304 only when If-Modified-Since is present, so reaching the catch
			// shows get(Date) sent it; returning normally hits fail().
			new HttpClient(uri).get(new Date());
			fail();
		} catch (HttpClientHttpNotModifiedResponseException e) {
			assertNotNull(e.getExpires());
		}
	}
}
