/*
 * Lets a view supply rows for DataSourceAdapter: createView builds, bindView fills.
 */
package com.cybebex.widgets;

import android.view.View;

public interface AdapterViewProxy<T> {
	public View createView(int index, T object);
	public void bindView(int index, View view, T object);
}
