/*
 * Inflates a new view from one layout resource on each call, creating the inflater lazily on first
 * use.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ResourceViewProxy<T> implements AdapterViewProxy<T>, ViewProxy<T> {
	private Context context;
	private int res;
	private LayoutInflater inflator;

	public ResourceViewProxy(final Context c, final int res) {
		context = c;
		this.res = res;

	}

	@Override
	public View createView(final int index, final T item) {
		if (inflator == null)
			inflator = LayoutInflater.from(context);
		// With a null parent, the layout root's own layout params are not applied.
		return inflator.inflate(res, null);
	}

	@Override
	public View getView(final T item, final int index) {
		return createView(index, item);
	}

}
