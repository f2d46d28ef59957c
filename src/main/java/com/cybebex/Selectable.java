/*
 * Wraps any object with a selected flag and an optional display title. The static from methods
 * build lists of wrappers from values, marking those also found in a selected list, and toList
 * unwraps the items again.
 */
package com.cybebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selectable 
{
	private boolean isSelected;
	private Object item;
	private String title;
	
	public boolean isSelected() {
		return this.isSelected;
	}
	
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	
	/**
	 * clazz only fixes T. The cast is unchecked, so a wrong type shows up where the caller uses
	 * the result.
	 */
	@SuppressWarnings("unchecked")
    public <T> T getItem(Class<T> clazz) {
	    return (T)this.item;
	}
	
    public Object getItem() {
	    return this.item;
	}
	
	public void setItem(Object item) {
		this.item = item;
	}
	
	@Override
	public String toString() {
		// The title wins when set; otherwise the item's own text is shown.
		return (this.title != null) ? this.title : this.item.toString();
	}
	
	public Selectable(Object item, boolean isSelected) {
		this.setItem(item);
		this.setSelected(isSelected);
	}
	
	public Selectable(Object item, boolean isSelected, String title) {
		this.setItem(item);
		this.setSelected(isSelected);
		this.title = title;
	}
	
	public static ArrayList<Selectable> from(List values, List selectedValues) {
		ArrayList<Selectable> items = new ArrayList<Selectable>();
		
		for (int i = 0; i < values.size(); i++) {
			Object v = values.get(i);
			// contains uses equals, so a value is selected when any equal element is in
			// selectedValues. Duplicates in values each get their own wrapper.
			items.add(new Selectable(v, selectedValues.contains(v)));
		}
		
		return items;
	}
	
	public static ArrayList<Selectable> from(Object[] values, Object[] selectedValues) {
		return from(Arrays.asList(values), Arrays.asList(selectedValues));
	}
	
	public static ArrayList<Selectable> from(Object[] values) {
		// The selection list is empty, so every wrapper starts unselected.
		return from(Arrays.asList(values), new ArrayList(0));
	}
	
	public static ArrayList<Selectable> from(List values) {
		return from(values, new ArrayList(0));
	}
	
	/**
	 * The converter builds each wrapper, choosing its title and selection itself.
	 */
	public static <T> ArrayList<Selectable> from(List<T> values, Convert<T> converter) {
		ArrayList<Selectable> items = new ArrayList<Selectable>();
		
		for (int i = 0; i < values.size(); i++) {
			items.add(converter.convert(values.get(i)));
		}
		
		return items;
	}
	
	/**
	 * Appends every item, selected or not, to results and returns that same list.
	 */
	public static <T> ArrayList<T> toList(List<Selectable> selectables, ArrayList<T> results) {
	    for (Selectable selectable : selectables) {
	        results.add((T)selectable.getItem());
	    }
	    
	    return results;
	}
	
	public static <T> ArrayList<T> toList(Selectable[] selectables, ArrayList<T> results) {
        for (Selectable selectable : selectables) {
            results.add((T)selectable.getItem());
        }
        
        return results;
    }
	
	public interface Convert<T> {
		public Selectable convert(T value);
	}
}
