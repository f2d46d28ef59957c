package com.cybebex.widgets;

import java.util.ArrayList;

/**
 * A datasource that transforms the data of another datasource into items of a different type,
 * rebuilding its items whenever the source datasource changes.
 */
public abstract class DataSourceTransform<TFrom,TTo> extends ListDataSource<TTo> implements OnChanged<DataSource<TFrom>> {

	public DataSourceTransform(DataSource<TFrom> dataSource)	{
		setDataSource(dataSource);
	}
	
	public DataSourceTransform(ArrayList<TTo> data, DataSource<TFrom> dataSource)	{
		super(data);
		setDataSource(dataSource);
	}

	private DataSource<TFrom> dataSource;
	public DataSource<TFrom> getDataSource() {
		return dataSource;
	}
	/**
	 * Unhooks from the previous source, so its changes no longer rebuild this list, then rebuilds
	 * at once from the new source. Item text is converted by the source.
	 */
	public void setDataSource(DataSource<TFrom> dataSource) {
		if(this.dataSource!=null)
			this.dataSource.removeOnChangedListener(this);
		this.dataSource=dataSource;
		setTextConverter(dataSource);
		dataSource.addOnChangedListener(this);
		onChanged(dataSource);
	}
	
	public abstract TTo transform(TFrom item);
	
	@Override
	public void onChanged(DataSource<TFrom> sender) {
		// Every change in the source rebuilds the whole list, so items added or removed here
		// directly are lost at the next change.
		data().clear();
		for(TFrom i : sender.data())	{
			data().add(transform(i));
		}
		fireChanged();
	}
	
	@Override
	public void addAt(TTo item, int index) {
		super.addAt(item, index);
	}

	/**
	 * searches the source datasource if Searchable
	 */
	@Override
	public void search(String searchText)	{
		// Search goes to the source; the results reach this list only when the source fires a
		// change.
		if((dataSource instanceof Searchable))	{
			((Searchable)dataSource).search(searchText);
		} else	{
			super.search(searchText);
		}
	}
}
