/*
 * Supplies the app name, the support e-mail address, and the database name and version.
 */
package com.cybebex;

public interface AppConfig {
	String supportEmail();
	String dbName();
	int dbVersion();
	String appName();
}
