/*
 * Helpers that fill Spinner, SegmentBar and YesNo widgets with values and read the choice back,
 * and that resize ListViews or enlarge touch areas. Every bindSpinner overload ends in the
 * seven-argument version. It wraps the values in a text-converting ArrayAdapter, then in a
 * NothingSelectedSpinnerAdapter, so the spinner's first row is an empty-choice row. Because of
 * that extra row, bindSpinner selects list index + 1 and getSpinnerValue maps row 0 to null. The
 * segment and YesNo helpers replace the widget's data source with a copy of the given values and
 * select entries by their index in it.
 */
package com.cybebex.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybebex.StringUtils;
import com.koribtec.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewUtils {
	/**
	 * Label for the empty-choice row, used by the overloads that take no emptyText.
	 */
	public static final String EMPTY_TEXT="not set";
	
	/**
	 * The list overloads pass through the four-argument list version; the array overloads copy
	 * into an ArrayList and then take the same path.
	 */
	public static<T> void bindSpinner(Spinner spinner, ArrayList<T> values){
		ViewUtils.bindSpinner(spinner, values,(T)null,ViewUtils.EMPTY_TEXT);
	}
	public static<T> void bindSpinner(Spinner spinner, ArrayList<T> values,T val){
		ViewUtils.bindSpinner(spinner, values,val,ViewUtils.EMPTY_TEXT);
	}
	
	public static<T> void bindSpinner(Spinner spinner, ArrayList<T> values, String emptyText) {
		ViewUtils.bindSpinner( spinner,  values, null, emptyText);
	}
	
	public static<T> void bindSpinner(Spinner spinner, ArrayList<T> values, T selected, String emptyText){
		// Default layouts: the empty-choice row reuses the plain item layout.
		bindSpinner(spinner,values,selected,emptyText,R.layout.simple_spinner_item,R.layout.simple_spinner_dropdown_item,R.layout.simple_spinner_item);
	}
	
	public static<T>  void bindSpinner(Spinner spinner, T[] values){
		ViewUtils.bindSpinner(spinner, values,(T)null,ViewUtils.EMPTY_TEXT);
	}
	public static<T> void bindSpinner(Spinner spinner, T[] values,T val){
		ViewUtils.bindSpinner(spinner, values,val,ViewUtils.EMPTY_TEXT);
	}
	
	public static<T> void bindSpinner(Spinner spinner, T[] values, String emptyText) {
		ViewUtils.bindSpinner( spinner,  values, null, emptyText);
	}
	
	public static<T>  void bindSpinner(Spinner spinner, T[] values, T selected, String emptyText){
		// Copies into a growable ArrayList because Arrays.asList returns a fixed-size view, and
		// the list overloads need the ArrayList type.
		ArrayList<T> l = new ArrayList<T>(Arrays.asList(values));
		ViewUtils.bindSpinner( spinner,  l, selected,  emptyText);
	}

	public static<T> void bindSpinner(final Spinner spinner, ArrayList<T> values, T selected, String emptyText,int SpinnerItemRes, int SpinnerDropDownItemRes, int nothingSelectedRes){
		// Each row's enabled state copies the spinner's state at the moment the row is built, so a
		// disabled spinner shows greyed rows the next time they render.
		ArrayAdapter<T> itemAdapter=new ViewUtils.ArrayAdapter<T>(spinner.getContext(),SpinnerItemRes,values) {
		
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				
				View v=super.getDropDownView(position, convertView, parent);
				v.setEnabled(spinner.isEnabled());
				return v;
			}
			
			@Override
			public View getView(int position, View convertView,ViewGroup parent) {
				View v=super.getView(position, convertView, parent);
				v.setEnabled(spinner.isEnabled());
				return v;
			}
		};	
		
		itemAdapter.setDropDownViewResource(SpinnerDropDownItemRes);

		// Wraps the item adapter so the empty-choice row sits at adapter position 0 and the real
		// values follow it.
		NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(itemAdapter,
																nothingSelectedRes, 
																emptyText,
																spinner.getContext()) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v=super.getDropDownView(position, convertView, parent);
				v.setEnabled(spinner.isEnabled());
				return v;
			}
			
			@Override
			protected View getNothingSelectedView(ViewGroup parent) {
				View v=super.getNothingSelectedView(parent);
				v.setEnabled(spinner.isEnabled());
				return v;
			}
			
			@Override
			protected View getNothingSelectedDropdownView(ViewGroup parent) {
				View v=super.getNothingSelectedDropdownView(parent);
				v.setEnabled(spinner.isEnabled());
				return v;
			}
		};
		spinner.setAdapter(adapter);
		// Adds 1 to skip the empty-choice row. A value missing from the list gives indexOf -1, so
		// the selection lands on row 0, the empty choice. A null selected value leaves the default
		// selection.
		if(selected!=null)
			spinner.setSelection(values.indexOf(selected)+1);
	}
	
	/**
	 * Displays items through StringUtils.convert instead of the toString text that the platform
	 * adapter shows.
	 */
	static class ArrayAdapter<T> extends android.widget.ArrayAdapter<T>{

		public ArrayAdapter(Context context, int textViewResourceId,
				T[] objects) {
			super(context, textViewResourceId, objects);
		}
		
		public ArrayAdapter(Context context, int textViewResourceId,
				ArrayList<T> objects)
		{
			super(context, textViewResourceId, objects);	
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes the item layout's root is a TextView; any other root type throws
			// ClassCastException here.
			TextView v=(TextView)super.getView(position, convertView, parent);
			v.setText(StringUtils.convert(getItem(position)));
			return v;
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView v = (TextView)super.getDropDownView(position, convertView, parent);
			v.setText(StringUtils.convert(getItem(position)));
			return v;
		}
	}
	
	/**
	 * Row 0 on an adapter with an empty-choice row means nothing is chosen and returns null. Any
	 * other position goes to the adapter's getItem as given.
	 */
	public static Object getSpinnerValue(Spinner spinner, int position){
		int offset=0;
		if(spinner.getAdapter() instanceof NothingSelectedSpinnerAdapter)
		{
			if(position !=0)
				offset=0;
			else
				return null;
		}
		return spinner.getAdapter().getItem(position+offset);
		
	}
	/**
	 * true selects index YES (0) and false selects index NO (1).
	 */
	public static void setYesNo(YesNo yesNo, boolean val){
		//TODO: set value based on yes no values not boolean values
		yesNo.setSelectedIndex(val?YesNo.YES:YesNo.NO, true);
	}
	public static boolean getYesNoValueBool(YesNo yesNo){
		return yesNo.getSelectedIndex()==YesNo.YES;
	}
	/**
	 * Replaces the YesNo's entries with a copy of vals and selects the index of val within them. A
	 * null val leaves the selection unchanged.
	 */
	public static void setYesNo(YesNo yesNo, Object val,Object[] vals){
		//TODO: set maybe if there is a maybe
		yesNo.setDataSource(new ArrayList<Object>(Arrays.asList(vals)));
		if(val!=null)
			yesNo.setSelectedIndex(yesNo.getDataSource().data().indexOf(val), true);
	}
	
	public static void bindSegment(SegmentBar segment, Object[] values, Object val){
		segment.clearCheck();
		segment.setDataSource(new ArrayList<Object>(Arrays.asList(values)));
		// A val that is not among the values gives -1, which is passed straight to
		// setSelectedIndex.
		int position = segment.getDataSource().data().indexOf(val);
		segment.setSelectedIndex(position, true);
		
	}
	
	public static <T> void bindSegmentMultiSelect(SegmentBar segment, T[] values, ArrayList<T> selected){
		segment.clearCheck();
		// multi-select mode
		segment.setSelectionMode(2);
		segment.setDataSource(new ArrayList<Object>(Arrays.asList(values)));
		if(selected!=null){
			for (T item : selected){
				segment.setSelectedIndex(segment.getDataSource().data().indexOf(item), true);
			}
		}
	}
	
	public static <T> ArrayList<T> getSegmentMultiSelectValues(SegmentBar segment,Class<T> clazz){
		ArrayList<T> list=new ArrayList<T>();
		// The cast to T is unchecked, so the elements come back exactly as the segment stores
		// them.
		ArrayList<Object> sel = segment.getSelectedItems();
		for(Object o : sel){
			list.add((T)o);
		}
		return list;
	}
	
	public static void autoSizeListView( ListView listView ) 
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) 
		{
			int totalHeight=0;
			int maxWidth=0;
			// measure(0, 0) asks each row for its natural size with no limit, using a new view for
			// every row. The time taken grows with the adapter's count.
			for(int i=0;i<listAdapter.getCount();i++){
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
				if(listItem.getMeasuredWidth()>maxWidth){
					maxWidth=listItem.getMeasuredWidth();
				}
			}
			// Only creates params when none exist, so that height and width can be written into
			// them below.
			if(listView.getLayoutParams()==null){
				listView.setLayoutParams(new ViewGroup.LayoutParams(0,0));
			}
			// Adds the row heights plus one divider between each pair of rows. For example, 3 rows
			// of 40 px with a 2 px divider give 120 + 2·2 = 124. An empty adapter gives 0 because
			// max() keeps the divider count at 0 or more.
			listView.getLayoutParams().height = totalHeight + ( listView.getDividerHeight() * Math.max( 0, listAdapter.getCount() - 1 ) );
			listView.getLayoutParams().width=maxWidth;
			listView.requestLayout();
		}
	}

	/**
	 * Same measuring as autoSizeListView, but it sets only the height. Params created here use
	 * MATCH_PARENT width.
	 */
	public static void autoSizeListViewHeight( ListView listView ) 
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) 
		{
			int totalHeight=0;
			int maxWidth=0;
			for(int i=0;i<listAdapter.getCount();i++){
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
				if(listItem.getMeasuredWidth()>maxWidth){
					maxWidth=listItem.getMeasuredWidth();
				}
			}
			if(listView.getLayoutParams()==null){
				listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
			}
			listView.getLayoutParams().height = totalHeight + ( listView.getDividerHeight() * Math.max( 0, listAdapter.getCount() - 1 ) );
			
			listView.requestLayout();
		}
	}
	
	
	/**
	 * Precondition: v already has a parent that is a View. The work is posted so that getHitRect
	 * reads v's bounds after layout.
	 */
	public static void increaseHitArea(final View v,final int amount){
		final View parent = (View)v.getParent();
		parent.post(new Runnable() {
			
			@Override
			public void run() {
				Rect r = new Rect();
				v.getHitRect(r);
				// Spreads the extra size evenly. With integer division, amount 9 grows each side
				// by 4, so the area is 8 px wider and 8 px taller. The parent keeps a single
				// TouchDelegate, so a later call on a sibling replaces this one.
				r.top-=amount/2;
				r.bottom+=amount/2;
				r.left-=amount/2;
				r.right+=amount/2;
				parent.setTouchDelegate(new TouchDelegate(r, v));
				
			}
			
		});
	}
}
