/*
 * Hands out named LRU caches that are created on first request and then shared by every caller
 * that uses the same name. All of them take their size from one supplier, and clearAll empties
 * each cache without removing it from the map.
 */
package com.norlalix.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;

public final class CacheCoordinator {
    private final IntSupplier maxEntriesPerSystem;
    private final Map<String, LruCache<Object, Object>> caches = new ConcurrentHashMap<>();

    public CacheCoordinator(final IntSupplier maxEntriesPerSystem) {
        this.maxEntriesPerSystem = maxEntriesPerSystem;
    }

    public <K, V> LruCache<K, V> cache(final String name) {
        // The cast is unchecked, so all callers of one name must agree on key and value types.
        return (LruCache<K, V>) caches.computeIfAbsent(name, key -> new LruCache<>(maxEntriesPerSystem));
    }

    public void clearAll() {
        caches.values().forEach(LruCache::clear);
    }
}
