/*
 * Checked exception for HttpClient failures, with a message and an optional cause.
 */
package com.cybebex.http;

public class HttpClientException extends Exception {

	private static final long serialVersionUID = 3106480225812376041L;

	public HttpClientException(String message) {
		super(message);
	}

	public HttpClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
