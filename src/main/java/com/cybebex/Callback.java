/*
 * Two hooks for the outcome of an operation: a failure or a typed result.
 */
package com.cybebex;

public interface Callback<TResult> {
	void onError(Throwable error);
	void onResult(TResult result);
}
