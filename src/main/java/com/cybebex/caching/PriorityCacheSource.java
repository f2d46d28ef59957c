package com.cybebex.caching;

/**
 * Loads the item for a key that PriorityCache does not hold.
 */
public interface PriorityCacheSource<K, I> {
	PriorityCache.Item<I> get(K key) throws Throwable;
}
