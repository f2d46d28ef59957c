/*
 * Size-bounded LRU cache: a HashMap finds each key's node in a linked list ordered from most to
 * least recently used, and each node holds an Entry with the key, value and a caller-supplied
 * size. Hits move the node to the front. On a miss, get loads from a PriorityCacheSource outside
 * the lock, re-checks, inserts at the front and prunes from the tail until the summed size fits
 * maxSize. tryAdd instead appends at the tail, and only if the item fits without eviction. Methods
 * touching the map, list or size synchronize on the HashMap.
 */
package com.cybebex.caching;

import com.cybebex.data.LinkedList;

import java.util.HashMap;

public class PriorityCache<K, I> {

    private HashMap<K, LinkedList<Entry>.LinkedListNode> hashMap = new HashMap<K, LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode>();
    private com.cybebex.data.LinkedList<Entry> linkedList = new com.cybebex.data.LinkedList<Entry>();

    /**
     * Sum of the Item sizes of cached entries, not the entry count; count() gives the number of
     * keys.
     */
    private int size;

    private int maxSize;

    public PriorityCache(int maxSize) {
        // Negative limits become 0.
        this.maxSize = Math.max(maxSize, 0);
    }

    public int size() {
        synchronized (hashMap) {
            return size;
        }
    }

    public int count() {
        synchronized (hashMap) {
            return hashMap.size();
        }
    }

    public int maxSize() {
        return maxSize;
    }

    /**
     * Callers must hold the hashMap lock; the node is linked into the list first, then mapped.
     */
    private void add(K key, Item<I> item, boolean front) {

        int size = item.getSize();

        LinkedList<Entry>.LinkedListNode node;
        if (front) {
            node = linkedList.addAtBegining(new Entry(key, item.getItem(), size));
        } else {
            node = linkedList.addAtEnd(new Entry(key, item.getItem(), size));
        }

        // Duplicate keys throw, so callers check the map or remove the key first.
        if (hashMap.put(key, node) != null) {
            throw new RuntimeException("Key already exists.");
        }

        this.size += size;
    }

    public boolean tryAdd(K key, Item<I> item) {

        boolean success = false;

        if (item != null) {
            synchronized (hashMap) {
                if (hashMap.containsKey(key)) {
                    success = true;
                } else if (this.size + item.size <= maxSize) {
                    add(key, item, false);
                    success = true;
                }
            }
        }

        return success;
    }

    private LinkedList<Entry>.LinkedListNode get(K key) {
        return hashMap.get(key);
    }

    /**
     * Reuses the same node object, so the map entry pointing to it stays valid while it moves to
     * the most recently used end.
     */
    private void bumpToTop(LinkedList<Entry>.LinkedListNode node) {
        node.remove();
        linkedList.addAtBegining(node);
    }

    private void prune(int size) {

        // Evicts from the tail, the least recently used end; sizes 40, 30, 50 from front to back
        // with a limit of 60 evict 50 then 30, leaving 40.
        while (this.size > size) {

            LinkedList<Entry>.LinkedListNode node = linkedList.getLast();

            // Stops on an empty list so the loop cannot spin.
            if (node == null) {
                break;
            }

            Entry entry = node.getValue();

            linkedList.remove(hashMap.remove(entry.getKey()));

            this.size -= entry.getSize();
        }
    }

    public I tryGet(K key) {
        synchronized (hashMap) {
            LinkedList<Entry>.LinkedListNode node = get(key);
            I item = null;
            if (node != null) {
                bumpToTop(node);
                item = node.getValue().getItem();
            }
            return item;
        }
    }

    public I get(K key, PriorityCacheSource<K, I> priortityCacheSource) throws Throwable {

        synchronized (hashMap) {
            LinkedList<Entry>.LinkedListNode node = get(key);
            if (node != null) {
                bumpToTop(node);
                return node.getValue().getItem();
            }
        }

        // Checked only on a miss, so a null source works for keys already cached.
        if (priortityCacheSource == null) {
            throw new IllegalArgumentException("Argument priortityCacheSource cannot be null.");
        }
        // Loaded outside the lock so a slow source does not block other cache calls; two threads
        // may load the same key at once.
        Item<I> item = priortityCacheSource.get(key);

        synchronized (hashMap) {
            // Another thread may have inserted the key while the source ran; its value wins and
            // this load is discarded.
            LinkedList<Entry>.LinkedListNode node = get(key);
            if (node != null) {
                bumpToTop(node);
                return node.getValue().getItem();
            }
            add(key, item, true);
            // The new entry sits at the front, so older entries go first, though it is evicted too
            // if its size alone exceeds maxSize.
            prune(maxSize);
        }

        return item.getItem();
    }

    public boolean remove(K key) {
        synchronized (hashMap) {
            LinkedList<Entry>.LinkedListNode node = hashMap.remove(key);

            boolean removed = false;

            if (node != null) {
                node.remove();
                this.size -= node.getValue().getSize();
                removed = true;
            }
            return removed;
        }
    }

    public boolean contains(K key) {
        synchronized (hashMap) {
            return hashMap.containsKey(key);
        }
    }

    public void reduceTo(int size) {
        // Clamped to 0; with positive sizes, reduceTo(0) empties the cache.
        size = Math.max(0, size);
        synchronized (hashMap) {
            prune(size);
        }
    }

    public void update(K key, Item<I> item) {
        synchronized (hashMap) {
            // remove re-enters the same monitor, which Java allows, and a missing key is fine; the
            // new item goes to the front without pruning, so size may exceed maxSize.
            remove(key);
            this.add(key, item, true);
        }
    }

    /**
     * Caller-supplied value plus its weight in the same units as maxSize.
     */
    public static class Item<I> {
        private I item;
        private int size;

        public Item(I item, int size) {
            this.item = item;
            this.size = size;
        }

        public I getItem() {
            return item;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Keeps the key so pruning can delete the matching map entry from a list node.
     */
    private class Entry {
        private K key;
        private I item;
        private int size;

        public Entry(K key, I item, int size) {
            this.key = key;
            this.item = item;
            this.size = size;
        }

        public K getKey() {
            return key;
        }

        public I getItem() {
            return item;
        }

        public int getSize() {
            return size;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return key.equals(o);
        }

    }

}
