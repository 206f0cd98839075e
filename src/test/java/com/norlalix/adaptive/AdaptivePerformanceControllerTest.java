/*
 * Drives one controller through ClientTickEvents on the Forge bus and checks how its quality
 * level, animation interval and aggressive culling flag follow sampled FPS.
 */
package com.norlalix.adaptive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

final class AdaptivePerformanceControllerTest {
    private final AdaptivePerformanceController controller = new AdaptivePerformanceController();

    AdaptivePerformanceControllerTest() {
        MinecraftForge.EVENT_BUS.register(controller);
    }

    @Test
    void lowFpsStepsQualityDownOneLevelPerAdjustmentAndHighFpsStepsItBackUp() {
        for (int sample = 0; sample < 4; sample++) {
            controller.sampleFps(20);
        }
        // The first END tick adjusts at once: 20 fps takes the level from 3 to 2.
        ticks(TickEvent.Phase.END, 1);
        assertEquals(2, controller.qualityLevel());
        assertEquals(3, controller.animationInterval());
        assertFalse(controller.shouldUseAggressiveCulling());

        // Ten more END ticks and five START ticks still leave level 2, because START ticks don't
        // count.
        ticks(TickEvent.Phase.END, 10);
        ticks(TickEvent.Phase.START, 5);
        assertEquals(2, controller.qualityLevel());
        // The 12th END tick is the next adjustment, 11 after the first.
        ticks(TickEvent.Phase.END, 1);
        assertEquals(1, controller.qualityLevel());
        assertTrue(controller.shouldUseAggressiveCulling());
        // The 23rd END tick brings level 0, with an animation interval of 5.
        ticks(TickEvent.Phase.END, 11);
        assertEquals(0, controller.qualityLevel());
        assertEquals(5, controller.animationInterval());
        // Further low-FPS adjustments keep the level at 0.
        ticks(TickEvent.Phase.END, 11);
        assertEquals(0, controller.qualityLevel());

        controller.sampleFps(200);
        // Adjustments at END ticks 45, 56 and 67 raise the level one step each, to 3.
        ticks(TickEvent.Phase.END, 34);
        assertEquals(3, controller.qualityLevel());
        assertEquals(2, controller.animationInterval());
        assertFalse(controller.shouldUseAggressiveCulling());
    }

    private static void ticks(TickEvent.Phase phase, int count) {
        for (int tick = 0; tick < count; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
        }
    }
}
