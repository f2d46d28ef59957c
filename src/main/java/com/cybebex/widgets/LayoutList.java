package com.cybebex.widgets;

/**
 * A layout that shows one child view per item of its data source, built by its view proxy.
 */
public interface LayoutList<T> {
	DataSource<T> getDataSource();
	void setDataSource(DataSource<T> dataSource);
	ViewProxy<T> getViewProxy();
	void setViewProxy(ViewProxy<T> proxy);
}
