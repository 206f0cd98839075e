// Stand-in for Create's FluidTankBlockEntity.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * This stub holds only a position; Create's tank also keeps fluid and multiblock state.
 */
public class FluidTankBlockEntity extends BlockEntity {
    public FluidTankBlockEntity(BlockPos pos) {
        super(pos);
    }
}
