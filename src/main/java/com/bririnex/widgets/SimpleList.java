/*
 * Abstract list fragment that shows a ListView bound to a subclass-supplied DataSource through a
 * DataSourceAdapter, with itself as the adapter's view factory. Once its view is created, it wires
 * click and long-click handlers and shows a loading icon and empty text driven by the data
 * source's load events. It then sets the adapter and applies any selection requested before the
 * view existed. Rows are inflated from itemLayout and tagged with a SidebarListTag that holds
 * their image, title and subtitle views. Subclasses fill those views in bindView(tag, item,
 * index).
 */
package com.bririnex.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.InjectView;
import com.cybebex.widgets.AdapterViewProxy;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DataSourceLoadListener;
import com.cybebex.widgets.OnChanged;
import com.bririnex.BririNexFragment;
import com.bririnex.R;

public abstract class SimpleList<T> extends BririNexFragment implements AdapterViewProxy<T>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@InjectView(R.id.listLoadingIcon) protected View loadingIcon;
	@InjectView(R.id.emptyText) protected View emptyText;
	@InjectView(R.id.list) protected ListView list;
	protected LayoutInflater _inflater;

	public SimpleList() {
		super(R.layout.simple_list);
	}

	public SimpleList(int mainViewLayout) {
		super(mainViewLayout);
	}

	protected int itemLayout = R.layout.edit_sidebar_list_item;

	public SimpleList(int mainViewLayout, int listItemLayout) {
		super(mainViewLayout);
		this.itemLayout = listItemLayout;
	}

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		list.setOnItemClickListener(this);
		list.setLongClickable(true);
		list.setOnItemLongClickListener(this);
		// getDataSource() is called here and again in createAdapter, so the load listener and the
		// adapter see the same data only if it returns the same instance each time.
		DataSource<T> ds = (DataSource<T>) getDataSource();
		App.debug(this, "adding loading icon listener");
		ds.addLoadListener(new DataSourceLoadListener() {
			@Override
			public void loadingChanged(boolean isLoading, DataSource dataSource) {
				App.debug(SimpleList.this, "loading state changed: loading:%s, size: %s", isLoading, dataSource.size());
				if (loadingIcon != null)
					SimpleList.this.loadingIcon.setVisibility(isLoading ? View.VISIBLE : View.GONE);
				// Example: when loading ends with size 0, the empty text becomes visible; while
				// loading, it stays hidden whatever the size.
				if (SimpleList.this.emptyText != null) {
					if (!isLoading)
						SimpleList.this.emptyText.setVisibility(dataSource.size() <= 0 ? View.VISIBLE : View.GONE);
					else
						SimpleList.this.emptyText.setVisibility(View.GONE);
				}
			}
		});

		// The pending selection is applied only after the adapter is set. initalSelected is reset
		// first, so setSelected takes the path that checks the row directly.
		list.setAdapter(createAdapter());
		if (initalSelected != -1) {
			int pending = initalSelected;
			initalSelected = -1;
			setSelected(pending);
		}
	}

	protected ListAdapter createAdapter() {
		return new DataSourceAdapter<T>(getDataSource(), this);
	}

	@Override
	public View createView(int index, T item) {
		// The row is inflated with the list as parent but not attached, so it takes the list's
		// layout params.
		View view = getInflater().inflate(itemLayout, list, false);
		view.setTag(SidebarListTag.from(view));
		return view;
	}

	public void onItemLongClick(T item) {
	}

	public void onItemClick(T item) {
	}

	public interface SimpleLongPress<T> {

		public void onLongPress(T item, int position);
	}

	SimpleLongPress<T> simpleLongPress = null;

	public void setSimpleLongPress(SimpleLongPress<T> press) {
		this.simpleLongPress = press;
	}

	public abstract void bindView(SidebarListTag view, T item, int index);

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		App.debug(this, "itemlongclick");
		T item = (T) list.getAdapter().getItem(position);
		onItemLongClick(item);
		if (simpleLongPress != null)
			simpleLongPress.onLongPress(item, position);
		// Returning true marks the long press as consumed.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		App.debug(this, "itemClick");
		T item = (T) list.getAdapter().getItem(pos);
		// The change listener is told before the subclass hook runs.
		if (changeListener != null)
			changeListener.onChanged(item);
		onItemClick(item);
	}

	public void bindView(int index, View view, T item) {
		// Relies on createView having set a SidebarListTag as the tag; any other tag fails this
		// cast.
		bindView((SidebarListTag) view.getTag(), item, index);
	}

	public void setItemLayout(int itemLayout) {
		this.itemLayout = itemLayout;
	}

	private OnChanged<T> changeListener;

	public void setOnSelectedChangeListener(OnChanged<T> listener) {
		this.changeListener = listener;
	}

	public abstract DataSource<T> getDataSource();

	int initalSelected = -1;

	/**
	 * Negative indexes are ignored. Before the view exists, the index is stored and applied in
	 * afterViewCreated, and a later early call overwrites it. Example: setSelected(2) before the
	 * view exists stores 2; once the adapter is set, row 2 is checked and the listener gets item
	 * 2.
	 */
	public void setSelected(int i) {
		if (i >= 0) {
			if (list == null)
				initalSelected = i;
			else {
				list.setItemChecked(i, true);
				if (changeListener != null)
					changeListener.onChanged(getDataSource().get(i));
			}
		}
	}

	/**
	 * Row view holder. A field is null when the row layout has no view with that id.
	 */
	public static class SidebarListTag {
		public ImageView image;
		public TextView title, subtitle;
		public View view;

		public static SidebarListTag from(View v) {
			SidebarListTag tag = new SidebarListTag();
			tag.image = (ImageView) v.findViewById(R.id.image);
			tag.title = (TextView) v.findViewById(R.id.title);
			tag.subtitle = (TextView) v.findViewById(R.id.subtitle);
			tag.view = v;
			return tag;
		}
	}

	public ListView getListView() {
		return list;
	}
}
