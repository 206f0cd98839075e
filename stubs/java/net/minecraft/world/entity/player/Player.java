// Stand-in for Minecraft 1.20.1's Player: only the member the mod calls, and the position the game sets.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;

public class Player {
    public BlockPos position;

    public Player(BlockPos position) {
        this.position = position;
    }

    public BlockPos m_20183_() {
        return position;
    }
}
