package com.norlalix.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synchronized, since the async workers and the main thread share one cache.
 */
public final class LruCache<K, V> {
    private final Map<K, V> entries;

    public LruCache(final int maxEntries) {
        // Access order puts the least recently used entry first, where the eldest is dropped.
        this.entries = new LinkedHashMap<>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
                return size() > maxEntries;
            }
        };
    }

    public synchronized V get(final K key) {
        return entries.get(key);
    }

    public synchronized void put(final K key, final V value) {
        entries.put(key, value);
    }

    public synchronized void invalidate(final K key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
