/*
 * Checks that first returns the earliest element the predicate accepts, so "banana" rather than
 * "blueberry", and null when none matches, for a $Q built from a list or from an array.
 */
package com.cybebex.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class QTest {

	private static final $F<String, Boolean> STARTS_WITH_B = new $F<String, Boolean>() {
		@Override
		public Boolean run(String in) {
			return in.startsWith("b");
		}
	};

	@Test
	public void firstReturnsFirstMatchOrNull() {
		assertEquals("banana", new $Q<String>(Arrays.asList("apple", "banana", "blueberry")).first(STARTS_WITH_B));
		assertNull(new $Q<String>(new String[] { "apple", "cherry" }).first(STARTS_WITH_B));
	}
}
