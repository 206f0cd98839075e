/*
 * Holds a process-wide flag that common setup switches on; volatile, so threads that read it later
 * see the change.
 */
package com.norlalix.compat;

import com.norlalix.NorlaLixMod;

public final class EmbeddiumCompat {
    private static volatile boolean enabled;

    private EmbeddiumCompat() {
    }

    public static void enable() {
        enabled = true;
        NorlaLixMod.LOGGER.info("Embeddium compatibility mode enabled. Using Forge render APIs only.");
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
