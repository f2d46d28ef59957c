/*
 * Paged list data source. Subclasses load pages in fetchPage, which is triggered by a scroll
 * position or a new search, and they advance the page counter through setCurrentPage.
 */
package com.cybebex.widgets;

import com.cybebex.App;

import java.util.ArrayList;

public abstract class PagedDataSource<T> extends ListDataSource<T> {

	private int currentPage = 0;
	private int pageSize = 20;
	protected String searchQuery;

	public PagedDataSource() {
		super();
	}

	public PagedDataSource(final ArrayList<T> data) {
		super(data);
	}

	public void inifinateScrollCheck(final int position) {
		App.debug(PagedDataSource.class, "inifinateScrollCheck: %s, %s - %s", position,
				getPageSize() * getCurrentPage() - 1, position == getPageSize() * getCurrentPage() - 1);
		// Matches only the last loaded item, for example position 39 at page size 20 and page 2.
		// At page 0 the target is -1, which never matches.
		if (position == getPageSize() * getCurrentPage() - 1)
			fetchPage();
	}

	public abstract void fetchPage();

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	protected void setCurrentPage(final int page) {
		currentPage = page;
	}

	public void clear() {
		currentPage = 0;
		super.clear();
	}

	@Override
	public ArrayList<T> performSearch(final String search) {
		// Results arrive through fetchPage, not through the null return.
		searchQuery = search;
		clear();
		fetchPage();
		return null;
	}
}
