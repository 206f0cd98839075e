// Stand-in for Create's ChuteBlockEntity: the item it holds, and a tick that counts its runs.
package com.simibubi.create.content.logistics.chute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ChuteBlockEntity extends BlockEntity {
    public ItemStack item = ItemStack.EMPTY;
    public int ticks;

    public ChuteBlockEntity(BlockPos pos) {
        super(pos);
    }

    public ItemStack getItem() {
        return item;
    }

    public void tick() {
        ticks++;
    }
}
