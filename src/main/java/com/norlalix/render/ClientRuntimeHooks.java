/*
 * Passes a value to the adaptive controller's sampleFps at most once per 250 ms, driven by the END
 * phase of the client tick event; the value is a fixed 120 while f_91073_ is null and m_260875_
 * otherwise.
 */
package com.norlalix.render;

import com.norlalix.adaptive.AdaptivePerformanceController;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClientRuntimeHooks {
    private static final long SAMPLE_INTERVAL_MS = 250L;

    private final AdaptivePerformanceController adaptivePerformanceController;
    /**
     * Starts at 0, so the first END tick always samples because the current time minus 0 far
     * exceeds 250.
     */
    private long lastSampleMs;

    public ClientRuntimeHooks(AdaptivePerformanceController adaptivePerformanceController) {
        this.adaptivePerformanceController = adaptivePerformanceController;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires for both phases; filtering to END means each tick is counted once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastSampleMs < SAMPLE_INTERVAL_MS) {
            return;
        }
        lastSampleMs = now;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            adaptivePerformanceController.sampleFps(120);
            return;
        }
        adaptivePerformanceController.sampleFps(minecraft.m_260875_());
    }
}
