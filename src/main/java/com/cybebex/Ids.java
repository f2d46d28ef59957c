/*
 * Hands out increasing int ids from a static counter that starts at 1.
 */
package com.cybebex;

public class Ids {

	static int id = 1;
	
	public static int next() {
		// Returns the current value and then increments it: the first call gives 1, the next 2.
		return id++;
	}
}
