/*
 * Clears per-position Create data when blocks change: neighbour notifications and entity
 * placements both remove the position from the gear graph and from the rotation and stress caches,
 * which come from the cache coordinator under the names "rotation" and "stress". Chunk unloads are
 * only logged, and the coordinator also passes a limit of 128 to the async manager's main-thread
 * drain.
 */
package com.norlalix.create;

import com.norlalix.NorlaLixMod;
import com.norlalix.cache.CacheCoordinator;
import com.norlalix.threading.AsyncComputationManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CreateOptimizationCoordinator {
    private final GearNetworkGraph gearNetworkGraph = new GearNetworkGraph();
    private final RotationCache rotationCache;
    private final StressCache stressCache;
    private final AsyncComputationManager asyncComputationManager;

    public CreateOptimizationCoordinator(CacheCoordinator cacheCoordinator, AsyncComputationManager asyncComputationManager) {
        this.rotationCache = new RotationCache(cacheCoordinator.cache("rotation"));
        this.stressCache = new StressCache(cacheCoordinator.cache("stress"));
        this.asyncComputationManager = asyncComputationManager;
    }

    @SubscribeEvent
    public void onBlockChange(BlockEvent.NeighborNotifyEvent event) {
        invalidate(event.getPos());
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        invalidate(event.getPos());
    }

    @SubscribeEvent
    public void onChunkUnload(ChunkEvent.Unload event) {
        // Returns early when the level's m_5776_ check is true, so only other levels log.
        if (event.getLevel().m_5776_()) {
            return;
        }
        NorlaLixMod.LOGGER.debug("Chunk unload observed for Create cache invalidation: {}", event.getChunk().m_7697_());
    }

    public void tickLevel(Level level, boolean chunkActivityGating) {
        if (chunkActivityGating && level.m_6907_().isEmpty()) {
            return;
        }
    }

    public void flushAsyncResults() {
        asyncComputationManager.drainMainThreadQueue(128);
    }

    /**
     * Lookups rely on position equality, so a mutable position argument still matches stored
     * immutable keys.
     */
    public void invalidate(BlockPos pos) {
        gearNetworkGraph.invalidate(pos);
        rotationCache.invalidate(pos);
        stressCache.invalidate(pos);
    }
}
