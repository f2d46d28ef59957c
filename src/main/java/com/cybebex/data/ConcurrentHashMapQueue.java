package com.cybebex.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A thread-safe queue of values keyed by K; each key is queued at most once.
 */
public class ConcurrentHashMapQueue<K, V> {

	public enum Position {
		BEGINING, END
	}

	private LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	/**
	 * A key already queued is moved to the given end and takes the new value.
	 */
	public synchronized void put(K key, V value, Position position) {
		map.remove(key);
		if (position == Position.END || map.isEmpty()) {
			map.put(key, value);
		}
		else {
			LinkedHashMap<K, V> rest = map;
			map = new LinkedHashMap<K, V>();
			map.put(key, value);
			map.putAll(rest);
		}
	}

	public synchronized V remove(K key) {
		return map.remove(key);
	}

	/**
	 * Takes the value at the front, or null when empty.
	 */
	public synchronized V poll() {
		Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
		if (!iterator.hasNext())
			return null;
		V value = iterator.next().getValue();
		iterator.remove();
		return value;
	}
}
