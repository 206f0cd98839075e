/*
 * Wraps a shared LRU cache of stress values keyed by block position; put stores an immutable copy
 * of the key, so a caller's later changes to a mutable position cannot alter the entry.
 */
package com.norlalix.create;

import com.norlalix.cache.LruCache;

import net.minecraft.core.BlockPos;

public final class StressCache {
    private final LruCache<BlockPos, Float> cache;

    public StressCache(LruCache<BlockPos, Float> cache) {
        this.cache = cache;
    }

    public Float get(BlockPos pos) {
        return cache.get(pos);
    }

    public void put(BlockPos pos, float stress) {
        cache.put(pos.m_7949_(), stress);
    }

    public void invalidate(BlockPos pos) {
        cache.invalidate(pos);
    }
}
