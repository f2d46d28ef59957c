package com.cybebex.http;

/**
 * Filled in by an HttpClientErrorHandler: retry repeats the whole call.
 */
public class HttpClientErrorReaction {
	public boolean retry = false;
}
