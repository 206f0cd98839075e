/*
 * Keeps an undirected graph of gear positions: connect stores immutable copies in both directions,
 * and invalidate removes a node and its back-links. componentSize counts only pos and its direct
 * neighbours, so a gear linked to two others gives 3 and an unknown position gives 1.
 */
package com.norlalix.create;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public final class GearNetworkGraph {
    private final Map<BlockPos, Set<BlockPos>> adjacency = new HashMap<>();

    public void connect(BlockPos from, BlockPos to) {
        adjacency.computeIfAbsent(from.m_7949_(), ignored -> new HashSet<>()).add(to.m_7949_());
        adjacency.computeIfAbsent(to.m_7949_(), ignored -> new HashSet<>()).add(from.m_7949_());
    }

    public void invalidate(BlockPos pos) {
        Set<BlockPos> neighbors = adjacency.remove(pos);
        if (neighbors == null) {
            return;
        }
        for (BlockPos neighbor : neighbors) {
            Set<BlockPos> links = adjacency.get(neighbor);
            if (links != null) {
                links.remove(pos);
            }
        }
    }

    public int componentSize(BlockPos pos) {
        return adjacency.getOrDefault(pos, Set.of()).size() + 1;
    }
}
