/*
 * Renders a list of EditSection entries as inflated sidebar rows and tracks one selected index. A
 * click on a row looks up that item's position in the data source and makes it the selection.
 * Setting the selection fires the data source's change notice and then reports the new item to an
 * optional listener. Each row's icon and selected state come from comparing its position with the
 * selected index. Row layout params follow the orientation: wrap width and match height in a
 * horizontal bar, full width in a vertical one.
 */
package com.bririnex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybebex.App;
import com.cybebex.LParams;
import com.cybebex.widgets.DataSource;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.OnChanged;
import com.bririnex.R;
import com.bririnex.edit.EditSection;

public class EditSidebar extends LinearLayoutList<EditSection> implements LinearLayoutList.OnItemClickListener<EditSection> {

	public EditSidebar(Context context) {
		super(context);
	}

	public EditSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditSidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		// The click listener is registered before super.init() runs.
		setOnItemClickListener(this);
		super.init();
	}

	@Override
	public View getView(EditSection item, final int pos) {
		App.debug(this, "getView %s pos:%s", item.type, pos);
		SimpleList.SidebarListTag view = SimpleList.SidebarListTag.from(inflate(R.layout.edit_sidebar_list_item));
		// Selection is compared by position, so a row is drawn selected only when its index equals
		// selectedIndex. With the default of 0, the first row starts selected.
		view.image.setImageResource(pos == this.getSelectedIndex() ? item.selectedIcon : item.icon);
		view.view.setSelected(pos == this.getSelectedIndex());
		view.title.setText(item.title);
		if (getOrientation() == HORIZONTAL)
			view.view.setLayoutParams(LParams.linear().wrapMatch().build());
		else
			view.view.setLayoutParams(LParams.linear().matchWrap().build());
		return view.view;
	}

	private int selectedIndex;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Fires the change notice before the listener call, then hands the listener the item at the
	 * new index. Setting the same index twice still notifies both times.
	 */
	public void setSelectedIndex(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
		getDataSource().fireChanged();
		if (this.selectionChangeListener != null)
			this.selectionChangeListener.onChanged(getDataSource().get(selectedIndex));
	}

	private OnChanged<EditSection> selectionChangeListener;

	public void setOnSelectedChangeListener(final OnChanged<EditSection> listener) {
		this.selectionChangeListener = listener;
	}

	@Override
	public void onItemClick(View v, EditSection item) {
		// The position comes from indexOf on the backing list, so when items compare equal the
		// first match is selected.
		EditSidebar.this.setSelectedIndex(getDataSource().data().indexOf(item));
	}

	@Override
	public void onChanged(DataSource<EditSection> sender) {
		App.debug(this, "ds changed");
		super.onChanged(sender);
	}
}
