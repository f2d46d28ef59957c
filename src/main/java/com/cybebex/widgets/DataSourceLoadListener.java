/*
 * Callback told when a data source starts or stops loading.
 */
package com.cybebex.widgets;

public interface DataSourceLoadListener {
	void loadingChanged(boolean loading, DataSource dataSource);
}
