/*
 * Checks that ImageCache downloads an image over HTTP once and answers a second request for the
 * same URL from its cache. A loopback HttpServer serves a 40 by 30 PNG and counts requests. load
 * waits for the callback by idling the main looper, and TestApp gives App an AppConfig so the test
 * can run under Robolectric.
 */
package com.cybebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = ImageCacheTest.TestApp.class)
public class ImageCacheTest {

	public static class TestApp extends App {
		public TestApp() {
			super(new AppConfig() {
				public String supportEmail() { return "support@example.com"; }
				public String dbName() { return "test.db"; }
				public int dbVersion() { return 1; }
				public String appName() { return "Test"; }
			});
		}
	}

	@Test
	public void downloadsOverHttpOnceThenServesFromCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 RGB image encoded as PNG, so the decoded size can be checked exactly.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system choose a free port, which getAddress reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/image", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				// The content length is the exact body size, so the response needs no chunking.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image";
			Bitmap first = load(url);
			assertEquals(40, first.getWidth());
			assertEquals(30, first.getHeight());
			assertEquals(1, requests.get());

			Bitmap second = load(url);
			assertEquals(40, second.getWidth());
			// The count staying at 1 shows the second bitmap came from the cache, not the server.
			assertEquals(1, requests.get());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * The one-element array holds the result because the anonymous callback can only capture
	 * effectively final locals.
	 */
	private static Bitmap load(String url) throws InterruptedException {
		final Bitmap[] result = new Bitmap[1];
		App.imageCache().get(url, ImageCache.ImageSize.LARGE, new ImageCache.LoadComplete() {
			@Override
			public void complete(Bitmap bitmap) {
				result[0] = bitmap;
			}
		}, ImageCache.Priority.NORMAL);
		// The callback is delivered through the main looper, so the loop idles it every 20 ms for
		// up to 10 seconds. On timeout this returns null, and the caller's getWidth throws.
		long end = System.currentTimeMillis() + 10000;
		while (result[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result[0];
	}
}
