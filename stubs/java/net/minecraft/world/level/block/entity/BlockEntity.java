// Stand-in for Minecraft 1.20.1's BlockEntity: its position, and the level that placing it sets.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    public Level level;
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public Level m_58904_() {
        return level;
    }
}
