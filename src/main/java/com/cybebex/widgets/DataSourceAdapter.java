/*
 * Adapts a DataSource to Android list and spinner views, refreshing whenever the source fires a
 * change. Row views come from a proxy: the caller's AdapterViewProxy or, by default, the adapter
 * itself, which inflates a layout resource and writes the item's text into it. Filtering either
 * narrows the rows to a private filtered list or, for a Searchable source, hands the query to the
 * source.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cybebex.App;

import java.util.ArrayList;

public class DataSourceAdapter<T> extends BaseAdapter implements OnChanged<DataSource<T>>, TextConverter,Filterable,Searchable,SpinnerAdapter,AdapterViewProxy<T> {
	private DataSource<T> dataSource;
	/**
	 * Stays -1 unless a Context constructor sets it, and the built-in createView inflates this id,
	 * so the default proxy needs one of those constructors.
	 */
	private int resId=-1;
	private Context context;

	public DataSourceAdapter(DataSource<T> datasource, AdapterViewProxy<T> proxy)	{
		setDataSource(datasource);
		// A null proxy makes the adapter its own proxy, using createView and bindView below.
		if(proxy!=null)	{
			this.proxy=proxy;
		} else	{
			this.proxy=this;
		}
	}
	
	public DataSourceAdapter(Context context)	{
		this(context,android.R.layout.simple_list_item_1);
	}
	
	public DataSourceAdapter(Context context, int resourceId)	{
		// The cast picks the proxy constructor, which gives an empty ListDataSource and a self
		// proxy; the layout id and context are set afterwards.
		this((AdapterViewProxy)null);
		this.resId=resourceId;
		setContext(context);
	}

	public DataSourceAdapter(AdapterViewProxy<T> proxy)	{
		this(new ListDataSource<T>(),proxy);
	}

	/**
	 * When set, positions index this list instead of the data source; setDataSource clears it.
	 */
	private ArrayList<T> filtered;

	private T item(int position)	{
		return filtered!=null?filtered.get(position):getDataSource().get(position);
	}

	@Override
	public int getCount() {
		return filtered!=null?filtered.size():getDataSource().size();
	}

	@Override
	public Object getItem(int index) {
		return item(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView==null)	{
			view=proxy.createView(position,item(position));
		} else	{
			view=convertView;
		}
		proxy.bindView(position,view,item(position));
		return view;
	}

	@Override
	public void onChanged(DataSource<T> sender) {
		notifyDataSetChanged();
	}

	public DataSource<T> getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource<T> dataSource) {
		this.dataSource = dataSource;
		filtered=null;
		dataSource.addOnChangedListener(this);
		notifyDataSetChanged();
	}

	@Override
	public String toString(Object item) {
		return dataSource.toString(item);
	}
	
	@Override
	public Filter getFilter() {
		Filter filter;
		// Without a Searchable data source, items match when their text starts with the
		// constraint, case-sensitively. publishResults makes the adapter show the matched list.
		if(dataSource==null || !(dataSource instanceof Searchable))	{
			filter=new Filter()	{
				@Override
				protected Filter.FilterResults performFiltering(CharSequence constraint) {
					// An empty constraint matches every item, since every string starts with the
					// empty string.
					String search=constraint.toString();
					ArrayList<T> results=new ArrayList<T>();
					for(int i=0;i<getDataSource().data().size();i++)	{
						if(DataSourceAdapter.this.toString(getDataSource().data().get(i)).startsWith(search))	{
							results.add(getDataSource().data().get(i));
						}
					}
					Filter.FilterResults filterResults=new Filter.FilterResults();
					filterResults.values=results;
					filterResults.count=results.size();
					return filterResults;
				}
				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
					filtered=(ArrayList<T>)results.values;
					notifyDataSetChanged();
				}
			};
		} else	{
			// The query goes to the source from the Filter's worker thread and no results are
			// published; the rows change only when the source fires a change that reaches
			// onChanged.
			filter=new Filter() {
				@Override
				protected Filter.FilterResults performFiltering(CharSequence constraint) {
					if(dataSource!=null && dataSource instanceof Searchable)	{
						((Searchable)dataSource).search(constraint.toString());
					}
					return null;
				}
				@Override
				protected void publishResults(CharSequence constraint, Filter.FilterResults results)	{
				}
			};
		}
		return filter;
	}

	@Override
	public void search(String searchString) {
		if(dataSource!=null && dataSource instanceof Searchable)	{
			((Searchable)dataSource).search(searchString);
		}
	}

	@Override
	public View createView(int position, T object) {
		View view;
		view=inflate(resId);
		return view;
	}

	private LayoutInflater inflator; 
	
	/**
	 * Creates the LayoutInflater on first use from the context, so a context must be set before
	 * any default row is inflated; views are inflated with no parent.
	 */
	private View inflate(int id)	{
		if(inflator==null)
			inflator=LayoutInflater.from(getContext());
		return inflator.inflate(id, null);
	}

	/**
	 * Writes the text into the view itself if it is a TextView, else into a child with id
	 * android.R.id.text1; with neither, only a warning is logged.
	 */
	@Override
	public void bindView(int position, View view, T object) {
		if(view instanceof TextView)	{
			((TextView)view).setText(toString(object));
		} else	{
			View tv = view.findViewById(android.R.id.text1);
			if(tv!=null && tv instanceof TextView)	{
				((TextView)tv).setText(toString(object));
			} else	{
				App.warn(this, "bindView failed, no textview found, when using the default datasourceadapter passing a resource id of a textview or a complex view that contains a android.R.id.text1");
			}
		}
		
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	private AdapterViewProxy<T> proxy;	
}
