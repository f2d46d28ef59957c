/*
 * Carries the HTTP status of a response that was not 2xx.
 */
package com.cybebex.http;

/**
 * A response whose status is not 2xx.
 */
public class HttpClientHttpResponseException extends HttpClientException {

	private static final long serialVersionUID = -6914338716264530213L;

	private int statusCode;

	public HttpClientHttpResponseException(int statusCode, String message) {
		// Gives "HTTP 404 Not Found", or just "HTTP 404" when the reason phrase is null.
		super("HTTP " + statusCode + (message != null ? " " + message : ""));
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
