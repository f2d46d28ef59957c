/*
 * Multiple-choice list of Selectable items that keeps the list's checked positions matching each
 * item's isSelected flag. It draws rows through its own DataSourceAdapter, acting as that
 * adapter's view proxy, and resyncs the checks whenever the adapter or data source is replaced or
 * the data source reports a change. Data indexes are mapped to list positions through
 * GroupedAdapter when the adapter is one.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.Selectable;
import com.koribtec.R;

import java.util.ArrayList;

/**
 * NOTE: when using one of the setDataSourceAdapter, setAdapter, setDataSource functions items returned by getDataSourceAdapter().getItem(position) and so on will not reflect 
 * the same as SparseBooleanArray getCheckedItemPositions(), its up to the developer to ensure that selected state of items is consistent
 *
 */
public class CheckBoxListView extends ListView implements AdapterViewProxy<Selectable> {

	private DataSourceAdapter<Selectable> dataSourceAdapter;
	
	public CheckBoxListView(Context context) {
		super(context);
		init();
	}

	public CheckBoxListView(Context context, AttributeSet attribs) {
		super(context, attribs);
		init();
	}
	
	public CheckBoxListView(Context context,AttributeSet attribs,int defStyle)	{
		super(context, attribs,defStyle);
		init();
	}

	private void init()	{
		// Multiple choice mode lets getCheckedItemPositions and setItemChecked track several rows
		// at once.
		setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		if(isInEditMode())	{
			// In the layout editor a fixed four-item preview is shown; super.setAdapter is needed
			// because the override throws.
			super.setAdapter(new ArrayAdapter(getContext(), R.layout.listitem_checkbox, new String[]{"Item 1","Item 2","Item 3","Item 4"}));
		} else	{
			setDataSourceAdapter(new DataSourceAdapter<Selectable>(new ListDataSource<Selectable>(), this));
		}
	}
	
	@Override
	public View createView(int index, Selectable object) {
		View view=inflate(getContext(), 
				R.layout.listitem_checkbox, null);
		return view;
	}

	/**
	 * Casts the row to TextView, so the listitem_checkbox layout root must be one; the text comes
	 * from the data source's converter.
	 */
	@Override
	public void bindView(int index, View view, Selectable object) {
		((TextView)view).setText(getDataSourceAdapter().toString(object));
		if(isEnabled() != view.isEnabled())	{
			view.setEnabled(isEnabled());
		}
	}
	
	public DataSourceAdapter<Selectable> getDataSource()	{
		return getDataSourceAdapter();
	}

	public void setDataSource(ArrayList<Selectable> data)	{
		setDataSource(new ListDataSource<Selectable>(data));
	}
	
	/**
	 * The sender check makes listeners left on earlier data sources do nothing once another source
	 * is current.
	 */
	public void setDataSource(DataSource<Selectable> datasource) {
		getDataSourceAdapter().setDataSource(datasource);
		dsChanged(datasource);
		
		datasource.addOnChangedListener(new OnChanged<DataSource<Selectable>>() {
			@Override
			public void onChanged(DataSource<Selectable> sender) {
				if(sender == getDataSourceAdapter().getDataSource())	{
					dsChanged(sender);
				}
			}
		});
	}
	
	public ArrayList<Selectable> getSelectedItems()	{
		ArrayList<Selectable> results=new ArrayList<Selectable>();
		int len=getCount();
		// Positions missing from the sparse array read as false.
		SparseBooleanArray checked = getCheckedItemPositions();
		for(int i=0;i<len;i++) {
			if(checked.get(i)) {
				// the item is looked up through getAdapter() so that it corresponds to the positions from getCheckedItemPositions
				results.add((Selectable) getAdapter().getItem(i));
			}
		}
		return results;
	}

	/**
	 * Blocked so every adapter goes through setDataSourceAdapter, which keeps dataSourceAdapter
	 * and the checks in step.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		throw new RuntimeException("dont use this setAdapter of CheckboxListView rather use setDatasourceAdapter");
	}

	public DataSourceAdapter<Selectable> getDataSourceAdapter() {
		return dataSourceAdapter;
	}

	public void setDataSourceAdapter(DataSourceAdapter<Selectable> dataSourceAdapter) {
		this.dataSourceAdapter = dataSourceAdapter;
		super.setAdapter(dataSourceAdapter);
		dsChanged(dataSourceAdapter.getDataSource());
	}
	
	/**
	 * Sets each item's list position checked or unchecked from its isSelected value.
	 */
	private void dsChanged(DataSource<Selectable> datasource)	{
		App.debug(this, "datasource changed");
		ArrayList<Selectable> items=datasource.data();
		for(int i=0;i<items.size();i++) {
			App.debug(this, "checking item: %s %s",items.get(i), items.get(i).isSelected());
			setItemChecked(convertDataIndex(i), items.get(i).isSelected());
		}
	}
	
	private int convertDataIndex(int i)	{
		// Only a GroupedAdapter remaps the index; for any other adapter, data index and list
		// position are the same.
		i= dataSourceAdapter instanceof GroupedAdapter ? ((GroupedAdapter)dataSourceAdapter).convertDataIndex(i) : i;
		return i;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// forces redraw
		if(getDataSource()!=null)
			getDataSource().notifyDataSetChanged();
	}
	
	/**
	 * Updates the item's flag, then checks or unchecks every position whose item equals it, so
	 * duplicates change together.
	 */
	public void setItemChecked(Selectable item, boolean checked) {
		item.setSelected(checked);
		ArrayList<Selectable> currentItems=getDataSource().getDataSource().data();
		for(int i=0;i<currentItems.size();i++) {
			if(currentItems.get(i).equals(item)) {
				setItemChecked(convertDataIndex(i), checked);
			}
		}
	}
		
}
