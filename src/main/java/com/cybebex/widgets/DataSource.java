/*
 * Observable, editable list of items that also turns items into text; fireChanged tells OnChanged
 * listeners, and load listeners hear when loading starts or stops.
 */
package com.cybebex.widgets;

import java.util.ArrayList;

public interface DataSource<T> extends TextConverter {
	int size();
	T get(int index);
	void remove(T item);
	void update(ArrayList<T> list);
	void update(T[] list);	
	void add(T item);
	void addAt(T item, int index);
	void removeAt(int index);
	void clear();
	ArrayList<T> data();
	void addOnChangedListener(OnChanged<DataSource<T>> f);
	void fireChanged();
	void removeOnChangedListener(OnChanged<DataSource<T>> f);
	void addLoadListener(DataSourceLoadListener listener);
}
