package com.cybebex.utilities;

public class EqualsUtil {
	/**
	 * Null-safe; two nulls are equal.
	 */
	public static boolean areEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
