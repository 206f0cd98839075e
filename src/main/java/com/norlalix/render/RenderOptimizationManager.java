/*
 * Holds the client render state: the environment, the adaptive controller, a StaticRenderCache
 * backed by the coordinator's "static_render" cache, and a PartialTickScheduler. bootstrapClient
 * only logs which renderer path applies, chosen by EmbeddiumCompat.isEnabled. onClientTick
 * advances the scheduler at the END phase, using a tick count derived from wall-clock time and the
 * controller's animationInterval.
 */
package com.norlalix.render;

import com.norlalix.NorlaLixMod;
import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.cache.CacheCoordinator;
import com.norlalix.compat.EmbeddiumCompat;
import com.norlalix.compat.ModEnvironment;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RenderOptimizationManager {
    private final ModEnvironment modEnvironment;
    private final AdaptivePerformanceController adaptivePerformanceController;
    private final StaticRenderCache staticRenderCache;
    private final PartialTickScheduler partialTickScheduler = new PartialTickScheduler();

    public RenderOptimizationManager(
        ModEnvironment modEnvironment,
        AdaptivePerformanceController adaptivePerformanceController,
        CacheCoordinator cacheCoordinator
    ) {
        this.modEnvironment = modEnvironment;
        this.adaptivePerformanceController = adaptivePerformanceController;
        // The cache is fetched once here, so every call to staticRenderCache returns this same
        // instance.
        this.staticRenderCache = new StaticRenderCache(cacheCoordinator.cache("static_render"));
    }

    public void bootstrapClient() {
        if (EmbeddiumCompat.isEnabled()) {
            NorlaLixMod.LOGGER.info("Using Embeddium-safe renderer path based on RenderType/VertexConsumer.");
        } else {
            NorlaLixMod.LOGGER.info("Embeddium not detected. Using vanilla-safe renderer optimizations.");
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Wall time divided by 50 ms yields a 20-per-second count, e.g. 1,000,050 ms gives 20001;
        // the boolean result is discarded, so the call only updates the scheduler's stored tick.
        partialTickScheduler.shouldRefreshAnimation((int) (System.currentTimeMillis() / 50L), adaptivePerformanceController.animationInterval());
    }

    public ModEnvironment environment() {
        return modEnvironment;
    }

    public StaticRenderCache staticRenderCache() {
        return staticRenderCache;
    }
}
