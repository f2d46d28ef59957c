package com.bririnex;

/**
 * Holds the developer proxy switch the photo-upload bench calls. No proxy is set, so calls go
 * straight to the chosen endpoint.
 */
public class MainActivity {

	public static void setProxy() {
	}
}
