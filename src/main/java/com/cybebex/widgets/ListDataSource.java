package com.cybebex.widgets;

import com.cybebex.Selectable;
import com.cybebex.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DataSource over an ArrayList. Every change notifies the OnChanged listeners. A search narrows the
 * items to those whose text contains the query, ignoring case; the full list is kept aside and
 * comes back with an empty query or the next update.
 */
public class ListDataSource<T> implements DataSource<T>, Searchable {
	private ArrayList<T> data;
	/** The full list while a search narrows data, else null. */
	private ArrayList<T> unfiltered;
	private TextConverter textConverter;
	private final ArrayList<OnChanged<DataSource<T>>> listeners = new ArrayList<OnChanged<DataSource<T>>>();
	private final ArrayList<DataSourceLoadListener> loadListeners = new ArrayList<DataSourceLoadListener>();

	public ListDataSource() {
		this(new ArrayList<T>());
	}

	/**
	 * The list is used as it is, not copied, so data() is the caller's list.
	 */
	public ListDataSource(ArrayList<T> data) {
		this.data = data != null ? data : new ArrayList<T>();
	}

	@Override
	public int size() {
		return data.size();
	}

	@Override
	public T get(int index) {
		return data.get(index);
	}

	@Override
	public void remove(T item) {
		data.remove(item);
		if (unfiltered != null)
			unfiltered.remove(item);
		fireChanged();
	}

	/**
	 * Replaces the items with the given list (kept, not copied) and drops any search.
	 */
	@Override
	public void update(ArrayList<T> list) {
		data = list != null ? list : new ArrayList<T>();
		unfiltered = null;
		fireChanged();
	}

	@Override
	public void update(T[] list) {
		update(new ArrayList<T>(Arrays.asList(list)));
	}

	@Override
	public void add(T item) {
		data.add(item);
		if (unfiltered != null)
			unfiltered.add(item);
		fireChanged();
	}

	@Override
	public void addAt(T item, int index) {
		data.add(index, item);
		if (unfiltered != null)
			unfiltered.add(item);
		fireChanged();
	}

	@Override
	public void removeAt(int index) {
		T item = data.remove(index);
		if (unfiltered != null)
			unfiltered.remove(item);
		fireChanged();
	}

	@Override
	public void clear() {
		data.clear();
		unfiltered = null;
		fireChanged();
	}

	/**
	 * Adds a page of items at the end, as paged sources do when a page arrives.
	 */
	public void append(ArrayList<T> items) {
		if (items != null) {
			data.addAll(items);
			if (unfiltered != null)
				unfiltered.addAll(items);
		}
		fireChanged();
	}

	@Override
	public ArrayList<T> data() {
		return data;
	}

	@Override
	public void addOnChangedListener(OnChanged<DataSource<T>> f) {
		if (!listeners.contains(f))
			listeners.add(f);
	}

	@Override
	public void removeOnChangedListener(OnChanged<DataSource<T>> f) {
		listeners.remove(f);
	}

	/**
	 * Listeners are called on a copy, so one may remove itself while being called.
	 */
	@Override
	public void fireChanged() {
		for (OnChanged<DataSource<T>> l : new ArrayList<OnChanged<DataSource<T>>>(listeners))
			l.onChanged(this);
	}

	@Override
	public void addLoadListener(DataSourceLoadListener listener) {
		loadListeners.add(listener);
	}

	public void setLoading(boolean loading) {
		for (DataSourceLoadListener l : new ArrayList<DataSourceLoadListener>(loadListeners))
			l.loadingChanged(loading, this);
	}

	public void setTextConverter(TextConverter textConverter) {
		this.textConverter = textConverter;
	}

	/**
	 * Without a converter, a Selectable with no title of its own (one that reads as its item) shows
	 * the app's display text of its item; anything else shows its own text.
	 */
	@Override
	public String toString(Object value) {
		if (textConverter != null)
			return textConverter.toString(value);
		String text = String.valueOf(value);
		return value instanceof Selectable && text.equals(String.valueOf(((Selectable) value).getItem())) ? StringUtils.convert(value) : text;
	}

	/**
	 * A null result from performSearch means the subclass delivers results itself.
	 */
	@Override
	public void search(String query) {
		ArrayList<T> found = performSearch(query);
		if (found == null)
			return;
		ArrayList<T> all = unfiltered != null ? unfiltered : data;
		data = found;
		unfiltered = query == null || query.length() == 0 ? null : all;
		fireChanged();
	}

	/**
	 * Items of the full list whose text contains the query, ignoring case. An empty or null query
	 * gives the full list.
	 */
	public ArrayList<T> performSearch(String query) {
		ArrayList<T> all = unfiltered != null ? unfiltered : data;
		if (query == null || query.length() == 0)
			return all;
		String q = query.toLowerCase();
		ArrayList<T> found = new ArrayList<T>();
		for (T item : all)
			if (toString(item).toLowerCase().contains(q))
				found.add(item);
		return found;
	}
}
