/*
 * Extends tinyq.Query with the same three sources (iterable, iterator or array) and adds first(),
 * which returns the first element matching a predicate, or null when none matches.
 */
package com.cybebex.query;

import java.util.Iterator;

import tinyq.Query;

public class $Q<T> extends tinyq.Query<T> 
{

	public $Q(Iterable<T> collection) 
	{
		super(collection);
	}
	
	public $Q(Iterator<T> iterator) 
	{
		super(iterator);
	}

	public $Q(T[] array)
	{
		super(array);
	}


	public T first(Query.Func<T, Boolean> selector) 
	{
		Query<T> results = where(selector);
		return (results.iterator().hasNext()) ? results.iterator().next() : null;
		
	}

}
