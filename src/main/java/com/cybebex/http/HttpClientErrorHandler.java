package com.cybebex.http;

import java.util.Date;

/**
 * Told of every failed call. Setting reaction.retry repeats the call; an exception thrown here
 * reaches the caller instead of the original error.
 */
public interface HttpClientErrorHandler {
	void handleError(Date opStart, Throwable error, HttpClientErrorReaction reaction);
}
