/*
 * Covers the LRU cache's bound and eviction order, the coordinator's one cache per name and its
 * clearAll, and the object pool's reuse, reset and capacity rules.
 */
package com.norlalix.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

final class CacheTest {
    @Test
    void lruCacheKeepsItsBoundAndDropsTheLeastRecentlyUsed() {
        LruCache<String, Integer> cache = new LruCache<>(() -> 2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes b the least recently used, so adding c past the bound of 2 drops b.
        cache.get("a");
        cache.put("c", 3);

        assertNull(cache.get("b"));
        assertEquals(1, cache.get("a"));
        assertEquals(3, cache.get("c"));
    }

    @Test
    void coordinatorSharesOneCacheANameAndClearsThemAll() {
        CacheCoordinator coordinator = new CacheCoordinator(() -> 128);
        LruCache<String, Integer> rotation = coordinator.cache("rotation");
        rotation.put("a", 1);

        assertSame(rotation, coordinator.cache("rotation"));
        assertNotSame(rotation, coordinator.cache("stress"));
        coordinator.clearAll();
        assertNull(rotation.get("a"));
    }

    @Test
    void poolReusesResetsOnReleaseAndDropsWhenFull() {
        List<List<Integer>> resets = new ArrayList<>();
        // With a capacity of 1, releasing second finds the pool full, so second is dropped without
        // a reset and resets holds first only.
        ObjectPool<List<Integer>> pool = new ObjectPool<>(ArrayList::new, resets::add, 1);
        List<Integer> first = pool.borrow();
        List<Integer> second = pool.borrow();

        pool.release(first);
        pool.release(second);

        assertEquals(List.of(first), resets);
        assertSame(first, pool.borrow());
        // The pool is empty after first is taken back, so a new list is made.
        assertNotSame(first, pool.borrow());
    }
}
