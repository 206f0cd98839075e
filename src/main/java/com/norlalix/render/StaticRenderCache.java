/*
 * Wraps an LruCache from block position to CachedRenderData, a record pairing a revision number
 * with a static-machine flag.
 */
package com.norlalix.render;

import com.norlalix.cache.LruCache;

import net.minecraft.core.BlockPos;

public final class StaticRenderCache {
    private final LruCache<BlockPos, CachedRenderData> cache;

    public StaticRenderCache(LruCache<BlockPos, CachedRenderData> cache) {
        this.cache = cache;
    }

    public CachedRenderData get(BlockPos pos) {
        return cache.get(pos);
    }

    public void put(BlockPos pos, CachedRenderData data) {
        // The key stored is pos.m_7949_() rather than pos itself.
        cache.put(pos.m_7949_(), data);
    }

    /**
     * As a record, equality compares both revision and staticMachine.
     */
    public record CachedRenderData(int revision, boolean staticMachine) {
    }
}
