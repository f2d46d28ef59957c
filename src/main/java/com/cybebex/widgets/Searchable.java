/*
 * Interface for components that run a search for a given query string.
 */
package com.cybebex.widgets;

public interface Searchable {
	void search(final String query);
}
