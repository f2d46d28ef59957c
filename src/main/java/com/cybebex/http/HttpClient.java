/*
 * Runs HTTP calls against one URI: makeCall repeats execute until it returns or the error handler
 * declines a retry. Each execute opens a fresh HttpURLConnection through the process-wide proxy
 * and lets the HttpCall prepare it. It then routes a 2xx stream to handleSuccess and any other
 * status to handleError, and always disconnects. get is the built-in call: it copies the body and
 * caching headers into an HttpResponse and turns a 304 into its own exception. The proxy and the
 * optional socket factory are static, so they apply to every instance.
 */
package com.cybebex.http;

import com.cybebex.utilities.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One HttpURLConnection per call to a fixed URI. Any failure goes to the error handler, which may
 * ask for the whole call to be repeated.
 */
public class HttpClient {

	public static class HttpResponse {
		byte[] content;
		String contentType;
		String contentEncoding;
		/**
		 * Null when the header is absent, because toDate maps the connection's 0 to null.
		 */
		Date expires;
		Date lastModified;

		public byte[] getContent() {
			return content;
		}

		public String getContentType() {
			return contentType;
		}

		public String getContentEncoding() {
			return contentEncoding;
		}

		public Date getExpires() {
			return expires;
		}

		public Date getLastModified() {
			return lastModified;
		}
	}

	/**
	 * makeRequest prepares the connection and may write a body. A 2xx status goes to
	 * handleSuccess, any other to handleError.
	 */
	public abstract class HttpCall<S, E> {
		/**
		 * Runs before getResponseCode sends the request, so request headers and any body must be
		 * set here.
		 */
		public abstract void makeRequest(HttpURLConnection httpURLConnection) throws Throwable;

		/**
		 * execute closes successStream after this returns, so the body must be read in full here.
		 */
		public abstract S handleSuccess(HttpURLConnection httpURLConnection, InputStream successStream) throws Throwable;

		/**
		 * errorStream can be null. The returned value lands in HttpCallResult.error, while
		 * throwing sends the failure to makeCall's error handler.
		 */
		public abstract E handleError(HttpURLConnection httpURLConnection, InputStream errorStream, HttpClientHttpResponseException defaultException) throws Throwable;
	}

	/**
	 * execute sets exactly one of the two fields, depending on whether the status is 2xx.
	 */
	public static class HttpCallResult<S, E> {
		public S success;
		public E error;
	}

	private static Proxy proxy = Proxy.NO_PROXY;
	/**
	 * Volatile so a change made on one thread is seen by connections opened on others; execute
	 * reads it once into a local variable.
	 */
	private static volatile SSLSocketFactory trustAllSocketFactory;
	/**
	 * Installed only together with trustAllSocketFactory, and only on HTTPS connections.
	 */
	private static final HostnameVerifier trustAllHostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
	/**
	 * Read again on every attempt, so setUri between retries changes the target of the next
	 * attempt.
	 */
	private URI uri;
	/**
	 * When null, makeCall rethrows the first failure at once.
	 */
	private HttpClientErrorHandler errorHandler;

	public HttpClient(URI uri) {
		this.uri = uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public void setErrorHandler(HttpClientErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Process-wide: every connection opened afterwards goes through the proxy; Proxy.NO_PROXY goes
	 * direct.
	 */
	public static void setProxy(Proxy proxy) {
		HttpClient.proxy = proxy;
	}

	/**
	 * Process-wide: every HTTPS connection an HttpClient opens afterwards accepts any certificate
	 * and host name, until trustDefaultSSLCertificates. Other connections keep their checks.
	 */
	public static void trustAllSSLCertificates() throws HttpClientException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, new SecureRandom());
			// Only connections opened after this store use the new factory; ones already open keep
			// their settings.
			trustAllSocketFactory = sslContext.getSocketFactory();
		}
		catch(Exception e) {
			// Checked errors from getInstance or init are wrapped, so callers catch a single type.
			throw new HttpClientException(e.getMessage(), e);
		}
	}

	/**
	 * Process-wide: HTTPS connections that an HttpClient opens afterwards check certificates and
	 * host names again.
	 */
	public static void trustDefaultSSLCertificates() {
		// With null, execute leaves each connection's platform defaults in place.
		trustAllSocketFactory = null;
	}

	public HttpResponse get() throws Throwable {
		return get(null);
	}

	/**
	 * With ifModifiedSince set, a 304 answer is thrown as HttpClientHttpNotModifiedResponseException.
	 */
	public HttpResponse get(final Date ifModifiedSince) throws Throwable {
		// Only success is returned: this handleError throws in both branches, so a non-2xx status
		// never yields a null response here.
		return makeCall(new HttpCall<HttpResponse, Object>() {

			@Override
			public void makeRequest(HttpURLConnection httpURLConnection) {
				if (ifModifiedSince != null) {
					// Adds If-Modified-Since, which lets the server answer 304 instead of sending
					// the body.
					httpURLConnection.setIfModifiedSince(ifModifiedSince.getTime());
				}
			}

			@Override
			public HttpResponse handleSuccess(HttpURLConnection httpURLConnection, InputStream successStream) throws Throwable {
				HttpResponse response = new HttpResponse();
				response.content = IOUtils.toByteArray(successStream);
				response.contentType = httpURLConnection.getContentType();
				response.contentEncoding = httpURLConnection.getContentEncoding();
				// getExpiration and getLastModified return 0 when the header is missing.
				response.expires = toDate(httpURLConnection.getExpiration());
				response.lastModified = toDate(httpURLConnection.getLastModified());
				return response;
			}

			@Override
			public Object handleError(HttpURLConnection httpURLConnection, InputStream errorStream, HttpClientHttpResponseException defaultException) throws Throwable {
				if (defaultException.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
					throw new HttpClientHttpNotModifiedResponseException(toDate(httpURLConnection.getExpiration()));
				}
				throw defaultException;
			}
		}).success;
	}

	private static Date toDate(long time) {
		// 0 is what HttpURLConnection reports for a missing date header, so it becomes null rather
		// than the epoch.
		return time == 0 ? null : new Date(time);
	}

	protected <S, E> HttpCallResult<S, E> makeCall(HttpCall<S, E> httpCall) throws Throwable {
		// Taken once, before the loop, so the handler sees the start of the first attempt on every
		// retry.
		Date opStart = new Date();
		// Ends only by returning a result or by throwing, when there is no handler or it leaves
		// retry false.
		while (true) {
			try {
				return execute(httpCall);
			}
			catch(Throwable t) {
				if (errorHandler == null) {
					throw t;
				}
				// A new reaction for each failure, so a retry asked for earlier does not carry
				// over.
				HttpClientErrorReaction reaction = new HttpClientErrorReaction();
				errorHandler.handleError(opStart, t, reaction);
				if (!reaction.retry) {
					// The original failure is rethrown, not anything the handler produced.
					throw t;
				}
			}
		}
	}

	private <S, E> HttpCallResult<S, E> execute(HttpCall<S, E> httpCall) throws Throwable {
		// A new connection on each attempt; the previous one was disconnected in execute's
		// finally.
		HttpURLConnection httpURLConnection = (HttpURLConnection) uri.toURL().openConnection(proxy);
		SSLSocketFactory socketFactory = trustAllSocketFactory;
		// Plain HTTP connections are left untouched even when the factory is set.
		if (socketFactory != null && httpURLConnection instanceof HttpsURLConnection) {
			((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(socketFactory);
			((HttpsURLConnection) httpURLConnection).setHostnameVerifier(trustAllHostnameVerifier);
		}
		try {
			httpCall.makeRequest(httpURLConnection);
			HttpCallResult<S, E> result = new HttpCallResult<S, E>();
			// getResponseCode sends the request, after makeRequest has had its chance to configure
			// it.
			int status = httpURLConnection.getResponseCode();
			if (status >= 200 && status < 300) {
				InputStream inputStream = httpURLConnection.getInputStream();
				try {
					result.success = httpCall.handleSuccess(httpURLConnection, inputStream);
				}
				finally {
					// Closed even when handleSuccess throws.
					inputStream.close();
				}
			}
			else {
				// getErrorStream returns null when there is no body, hence the null check below.
				InputStream errorStream = httpURLConnection.getErrorStream();
				try {
					result.error = httpCall.handleError(httpURLConnection, errorStream,
							new HttpClientHttpResponseException(status, httpURLConnection.getResponseMessage()));
				}
				finally {
					if (errorStream != null) {
						errorStream.close();
					}
				}
			}
			return result;
		}
		finally {
			// Runs on success and on any exception, so no connection outlives its attempt.
			httpURLConnection.disconnect();
		}
	}
}
