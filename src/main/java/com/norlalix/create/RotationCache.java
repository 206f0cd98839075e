/*
 * Wraps a shared LRU cache of rotation speeds keyed by block position; put stores an immutable
 * copy of the key, so a caller's later changes to a mutable position cannot alter the entry.
 */
package com.norlalix.create;

import com.norlalix.cache.LruCache;

import net.minecraft.core.BlockPos;

public final class RotationCache {
    private final LruCache<BlockPos, Float> cache;

    public RotationCache(LruCache<BlockPos, Float> cache) {
        this.cache = cache;
    }

    public Float get(BlockPos pos) {
        return cache.get(pos);
    }

    public void put(BlockPos pos, float rpm) {
        cache.put(pos.m_7949_(), rpm);
    }

    public void invalidate(BlockPos pos) {
        cache.invalidate(pos);
    }
}
