// Stand-in for Create's FunnelBlockEntity: a tick that counts its runs.
package com.simibubi.create.content.logistics.funnel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class FunnelBlockEntity extends BlockEntity {
    public int ticks;

    public FunnelBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void tick() {
        ticks++;
    }
}
