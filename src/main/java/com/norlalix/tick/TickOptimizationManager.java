/*
 * Passes server level ticks to the Create coordinator. At the END phase of every non-client level
 * tick it runs the coordinator's per-level tick with the chunk activity gating flag from config,
 * then flushes the results that async work left for the main thread.
 */
package com.norlalix.tick;

import com.norlalix.NorlaLixConfig;
import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.create.CreateOptimizationCoordinator;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TickOptimizationManager {
    private final CreateOptimizationCoordinator createOptimizationCoordinator;

    public TickOptimizationManager(AdaptivePerformanceController adaptivePerformanceController, CreateOptimizationCoordinator createOptimizationCoordinator) {
        this.createOptimizationCoordinator = createOptimizationCoordinator;
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Client levels are left alone; async results are handed over on the server thread.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) {
            return;
        }
        // The gating flag is read on every tick, so a config change takes effect at the next one.
        createOptimizationCoordinator.tickLevel(event.level, NorlaLixConfig.enableChunkActivityGating.get());
        createOptimizationCoordinator.flushAsyncResults();
    }
}
