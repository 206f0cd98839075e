// Stand-in for Create's ItemVaultBlockEntity: a tick that counts its runs.
package com.simibubi.create.content.logistics.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ItemVaultBlockEntity extends BlockEntity {
    public int ticks;

    public ItemVaultBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void tick() {
        ticks++;
    }
}
