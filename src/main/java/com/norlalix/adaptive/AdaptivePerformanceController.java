/*
 * Picks a render quality level from 0 to 3 out of smoothed client FPS. sampleFps folds each
 * reading into a running average. On each end-of-tick event outside a ten-tick cooldown, the level
 * moves one step toward the level that average calls for. Other code reads the level directly or
 * through the animation interval and culling checks derived from it.
 */
package com.norlalix.adaptive;

import com.norlalix.NorlaLixConfig;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AdaptivePerformanceController {
    private static final int MAX_QUALITY_LEVEL = 3;
    private static final int MIN_QUALITY_LEVEL = 0;
    private static final int ADJUSTMENT_INTERVAL_TICKS = 10;

    private int qualityLevel = MAX_QUALITY_LEVEL;
    /**
     * 0 before the first sample, while the target FPS stands in for it: the mod builds this before
     * the config is loaded.
     */
    private volatile int sampledFps;
    private int adjustmentCooldown;

    @SubscribeEvent
    public void onClientTickBudget(final TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (adjustmentCooldown > 0) {
            adjustmentCooldown--;
            return;
        }

        int target = NorlaLixConfig.targetFps.get();
        int desiredQuality = desiredQualityLevel(sampledFps == 0 ? target : sampledFps, target);
        if (desiredQuality == qualityLevel) {
            return;
        }

        // Moves a single step per adjustment: a drop from 3 to 0 steps at one tick and again 11
        // and 22 ticks later, because the cooldown eats the ten ticks between.
        qualityLevel += Integer.compare(desiredQuality, qualityLevel);
        qualityLevel = Math.max(MIN_QUALITY_LEVEL, Math.min(MAX_QUALITY_LEVEL, qualityLevel));
        adjustmentCooldown = ADJUSTMENT_INTERVAL_TICKS;
    }

    public void sampleFps(final int fps) {
        // Clamping to at least 1 keeps the average above 0; for example (3*1+1)/4 is still 1, so 0
        // keeps meaning no sample yet.
        int sanitized = Math.max(1, fps);
        int previous = sampledFps == 0 ? NorlaLixConfig.targetFps.get() : sampledFps;
        // Weights the old average three to one with integer division: previous 60 and reading 20
        // give (180+20)/4 = 50.
        sampledFps = ((previous * 3) + sanitized) / 4;
    }

    public int qualityLevel() {
        return qualityLevel;
    }

    public int animationInterval() {
        // Quality 3 returns the configured interval unchanged, and each lower level adds a tick,
        // so 2 becomes 5 at quality 0.
        return Math.max(1, NorlaLixConfig.animationUpdateInterval.get() + (MAX_QUALITY_LEVEL - qualityLevel));
    }

    public boolean shouldUseAggressiveCulling() {
        return qualityLevel <= 1;
    }

    /**
     * With a target of 60, FPS below 40 gives 0, 40 to 51 gives 1, 52 to 71 gives 2, and 72 or
     * more gives 3.
     */
    private int desiredQualityLevel(final int fps, final int target) {
        if (fps < target - 20) {
            return MIN_QUALITY_LEVEL;
        }

        if (fps < target - 8) {
            return 1;
        }

        if (fps < target + 12) {
            return 2;
        }

        return MAX_QUALITY_LEVEL;
    }
}
