// Stand-in for net.neoforged.neoforge.event.level.BlockDropsEvent, not the real class.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;

public class BlockDropsEvent extends BlockEvent implements ICancellableEvent {
    private final Entity breaker;
    private final ItemStack tool;

    /**
     * Carries no drop list or experience, while NeoForge's BlockDropsEvent lets listeners edit
     * both.
     */
    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, Entity breaker, ItemStack tool) { super(level, pos, state); this.breaker = breaker; this.tool = tool; }
    @Override public ServerLevel getLevel() { return (ServerLevel) super.getLevel(); }
    public Entity getBreaker() { return breaker; }
    public ItemStack getTool() { return tool; }
}
