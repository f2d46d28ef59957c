// Stand-in for the tinyq library's Query (LINQ-style queries over Java collections): only the
// members com.cybebex.query.$Q/$F use; where filters eagerly, iteration walks the results.
package tinyq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Query<T> implements Iterable<T> {

	public interface Func<TIN, TOUT> {
		TOUT run(TIN in);
	}

	private final Iterable<T> items;

	public Query(Iterable<T> collection) {
		items = collection;
	}

	public Query(Iterator<T> iterator) {
		ArrayList<T> list = new ArrayList<T>();
		while (iterator.hasNext())
			list.add(iterator.next());
		items = list;
	}

	public Query(T[] array) {
		items = Arrays.asList(array);
	}

	public Query<T> where(Func<T, Boolean> predicate) {
		ArrayList<T> matches = new ArrayList<T>();
		for (T item : items) {
			if (Boolean.TRUE.equals(predicate.run(item)))
				matches.add(item);
		}
		return new Query<T>(matches);
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}
}
