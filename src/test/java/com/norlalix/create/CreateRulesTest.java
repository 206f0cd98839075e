/*
 * Checks the distance cut-offs of belt simulation and of chunk activity, and how the gear graph
 * links and unlinks positions.
 */
package com.norlalix.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlalix.tick.ChunkActivityTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

final class CreateRulesTest {
    private final Player player = new Player(new BlockPos(0, 64, 0));

    @Test
    void beltsSimplifyBeyond48BlocksOnly() {
        BeltLodController belts = new BeltLodController();
        assertFalse(belts.shouldUseSimplifiedSimulation(player, new BlockPos(40, 60, 4)));
        // From the player at 0 64 0, these positions are 48 and 49 blocks away in summed axis
        // distances.
        assertTrue(belts.shouldUseSimplifiedSimulation(player, new BlockPos(40, 60, 5)));
    }

    @Test
    void chunkIsActiveOnlyWithAPlayerWithin96Blocks() {
        ChunkActivityTracker tracker = new ChunkActivityTracker();
        ServerLevel level = new ServerLevel();
        // A level with no players has no active chunk.
        assertFalse(tracker.isChunkActive(level, new BlockPos(0, 64, 0)));

        level.players.add(player);
        assertTrue(tracker.isChunkActive(level, new BlockPos(95, 64, 0)));
        // A position 95 blocks away along x is active; one 96 blocks away is not.
        assertFalse(tracker.isChunkActive(level, new BlockPos(96, 64, 0)));
    }

    @Test
    void gearGraphLinksBothEndsAndInvalidationUnlinksThem() {
        GearNetworkGraph graph = new GearNetworkGraph();
        BlockPos hub = new BlockPos(0, 0, 0);
        BlockPos left = new BlockPos(-1, 0, 0);
        graph.connect(hub, left);
        graph.connect(hub, new BlockPos(1, 0, 0));
        // The hub counts itself and its two links, and left counts itself and the hub, so the size
        // does not reach the right node through the hub.
        assertEquals(3, graph.componentSize(hub));
        assertEquals(2, graph.componentSize(left));

        graph.invalidate(hub);
        // Invalidating the hub removes the link from both ends.
        assertEquals(1, graph.componentSize(hub));
        assertEquals(1, graph.componentSize(left));
    }
}
