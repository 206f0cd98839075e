/*
 * Reports a position as active when any player in the level's m_6907_ list satisfies m_123314_
 * against it with radius 96.0.
 */
package com.norlalix.tick;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class ChunkActivityTracker {
    public boolean isChunkActive(ServerLevel level, BlockPos pos) {
        return level.m_6907_().stream().anyMatch(player -> player.m_20183_().m_123314_(pos, 96.0D));
    }
}
