/*
 * Abstract list fragment that can give its first row a separate layout. When hasFeaturedItem is
 * set, createView inflates featuredItemLayout for index 0 and itemLayout for the others. The
 * adapter reports two view types, so a recycled view of one layout is not handed to a row of the
 * other. Subclasses supply the data and the binding.
 */
package com.bririnex.widgets;

import android.view.View;
import android.widget.ListAdapter;

import com.cybebex.widgets.DataSourceAdapter;
import com.bririnex.R;

public abstract class FeaturedItemList<T> extends SimpleList<T> {
	public FeaturedItemList() {
		super(R.layout.simple_list);
	}

	public FeaturedItemList(int layout) {
		super(layout);
	}

	public FeaturedItemList(int layout, int listItemLayout) {
		super(layout, listItemLayout);
	}

	public FeaturedItemList(int layout, int listItemLayout, int featuredItemLayout) {
		super(layout, listItemLayout);
		this.featuredItemLayout = featuredItemLayout;
	}

	public View createView(int index, T item) {
		int layout = itemLayout;
		// Example: with the flag on, index 0 gets featuredItemLayout and index 1 gets itemLayout;
		// with it off, every row gets itemLayout.
		if (hasFeaturedItem && index == 0)
			layout = featuredItemLayout;

		View view = getInflater().inflate(layout, list, false);
		view.setTag(SidebarListTag.from(view));
		return view;
	}

	/**
	 * Used for the featured row unless the three-argument constructor sets another layout.
	 */
	int featuredItemLayout = R.layout.simple_listitem1;

	public void setHasFeaturedItem(boolean hasFeaturedItem) {
		this.hasFeaturedItem = hasFeaturedItem;
	}

	boolean hasFeaturedItem = false;

	@Override
	protected ListAdapter createAdapter() {
		return new DataSourceAdapter<T>(getDataSource(), this) {

			@Override
			public int getViewTypeCount() {
				// Two types are reported even when no featured row is used; type 1 is then simply
				// never returned.
				return 2;
			}

			@Override
			public int getItemViewType(int position) {
				return FeaturedItemList.this.hasFeaturedItem && position == 0 ? 1 : 0;
			}
		};
	}

	public boolean hasFeaturedItem() {
		return hasFeaturedItem;
	}
}
