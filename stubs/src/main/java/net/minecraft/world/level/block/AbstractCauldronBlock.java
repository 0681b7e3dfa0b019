// Stand-in for net.minecraft.world.level.block.AbstractCauldronBlock, not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractCauldronBlock extends Block {
    protected final CauldronInteraction.InteractionMap interactions;

    protected AbstractCauldronBlock(Properties properties, CauldronInteraction.InteractionMap interactions) { super(properties); this.interactions = interactions; }
    @Override protected abstract MapCodec<? extends AbstractCauldronBlock> codec();
    public abstract boolean isFull(BlockState state);
    /**
     * Fixed at 0 here; abstract in Minecraft, where each cauldron defines it.
     */
    protected double getContentHeight(BlockState state) { return 0; }
}
