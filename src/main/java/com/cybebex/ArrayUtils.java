package com.cybebex;

import java.util.ArrayList;
import java.util.Arrays;

public class ArrayUtils {
	/**
	 * A new, mutable list in array order.
	 */
	public static <T> ArrayList<T> toList(T[] array) {
		return new ArrayList<T>(Arrays.asList(array));
	}
}
