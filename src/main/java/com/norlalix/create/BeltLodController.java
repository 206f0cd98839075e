/*
 * Reports that simplified simulation should be used when the player's block position is more than
 * 48 from the given position.
 */
package com.norlalix.create;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class BeltLodController {
    public boolean shouldUseSimplifiedSimulation(Player player, BlockPos pos) {
        return player.m_20183_().m_123333_(pos) > 48;
    }
}
