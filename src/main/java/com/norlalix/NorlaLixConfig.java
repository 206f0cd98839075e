/*
 * Declares the mod's common settings on one Forge builder and turns them into SPEC, which the mod
 * entry point registers as its common config. Each value is read through get() where it is needed
 * rather than copied into fields, so readers see the loaded value. The dotted keys group the
 * entries into sections of the config file, such as adaptive, render, tick, cache, threading and
 * compat.
 */
package com.norlalix;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NorlaLixConfig {
    /**
     * Static fields initialize top to bottom, so every define call must run before SPEC is built;
     * a value defined after the build call would not be part of SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * AdaptivePerformanceController compares its smoothed FPS with this value, and uses it as the
     * FPS reading before any sample arrives.
     */
    public static final ForgeConfigSpec.IntValue targetFps = BUILDER
        .comment("Target FPS used by the adaptive quality controller.")
        .defineInRange("adaptive.targetFps", 60, 30, 240);

    /**
     * Base interval only: AdaptivePerformanceController adds one tick for each quality level below
     * the top, so the default 2 becomes 5 at quality 0.
     */
    public static final ForgeConfigSpec.IntValue animationUpdateInterval = BUILDER
        .comment("How often animated Create visuals are refreshed in ticks.")
        .defineInRange("render.animationUpdateInterval", 2, 1, 10);

    public static final ForgeConfigSpec.IntValue renderDistanceThreshold = BUILDER
        .comment("Distance at which render detail is reduced.")
        .defineInRange("render.distanceThreshold", 64, 16, 256);

    public static final ForgeConfigSpec.IntValue chuteMaxAnimatedDistance = BUILDER
        .comment("Maximum distance where chute item animations are allowed at all.")
        .defineInRange("render.chuteMaxAnimatedDistance", 8, 2, 64);

    public static final ForgeConfigSpec.IntValue chuteMovingTickStride = BUILDER
        .comment("Client tick stride for moving chutes while FPS is under pressure.")
        .defineInRange("tick.chuteMovingTickStride", 8, 1, 32);

    public static final ForgeConfigSpec.IntValue chuteIdleTickStride = BUILDER
        .comment("Client tick stride for idle chutes while FPS is under pressure.")
        .defineInRange("tick.chuteIdleTickStride", 16, 1, 48);

    /**
     * Passed to CacheCoordinator as the size supplier for every named cache it creates.
     */
    public static final ForgeConfigSpec.IntValue cacheSizePerSystem = BUILDER
        .comment("Maximum cached entries per optimization subsystem.")
        .defineInRange("cache.maxEntriesPerSystem", 2048, 128, 32768);

    public static final ForgeConfigSpec.BooleanValue enableChunkActivityGating = BUILDER
        .comment("Disable heavy updates in chunks without nearby players.")
        .define("tick.enableChunkActivityGating", true);

    public static final ForgeConfigSpec.BooleanValue enableAsyncGraphMath = BUILDER
        .comment("Allow off-thread graph and stress calculations without world access.")
        .define("threading.enableAsyncGraphMath", true);

    public static final ForgeConfigSpec.BooleanValue enableEmbeddiumCompat = BUILDER
        .comment("Enable the Embeddium-safe render path when Embeddium is installed.")
        .define("compat.enableEmbeddiumCompat", true);

    /**
     * Must stay after every define above.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private NorlaLixConfig() {
    }
}
