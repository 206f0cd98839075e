package com.norlalix.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * Synchronized, since the async workers and the main thread share one cache.
 */
public final class LruCache<K, V> {
    private final Map<K, V> entries;

    public LruCache(final IntSupplier maxEntries) {
        // Access order puts the least recently used entry first, where the eldest is dropped.
        this.entries = new LinkedHashMap<>(16, 0.75f, true) {
            // Read at the first put: the caches are made before the config is loaded.
            private int limit;

            @Override
            protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
                if (limit == 0) {
                    limit = maxEntries.getAsInt();
                }
                return size() > limit;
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
