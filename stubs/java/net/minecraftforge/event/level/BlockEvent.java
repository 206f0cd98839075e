// Stand-in for Forge 47's BlockEvent: a block change at a position.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, this one holds no level or block state, and neither subclass can be
 * canceled.
 */
public class BlockEvent extends Event {
    private final BlockPos pos;

    public BlockEvent(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    public static class NeighborNotifyEvent extends BlockEvent {
        public NeighborNotifyEvent(BlockPos pos) {
            super(pos);
        }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(BlockPos pos) {
            super(pos);
        }
    }
}
