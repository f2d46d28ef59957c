package com.cybebex.widgets;

/**
 * An adapter whose positions include header rows besides the data items.
 */
public interface GroupedAdapter {
	/**
	 * The adapter position of the item at dataIndex in the data source.
	 */
	int convertDataIndex(int dataIndex);
}
