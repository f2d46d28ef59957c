package com.cybebex.data;

/**
 * A holder that lets an anonymous class hand a value back to the code that created it.
 */
public class Ref<T> {
	public T value;
}
