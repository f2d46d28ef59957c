/*
 * Reads and writes the stored map type preference, which reads as 1 when unset.
 */
package com.bririnex;

import com.cybebex.App;

public class BririNexSettings {

	public static int mapType() {
		return App.prefs().getInt("mapType", 1);
	}

	public static void mapType(int type) {
		App.setPref("mapType", type);
	}
	
	
	
}
