/*
 * Holds a flesh count from 0 to 64 for a golem base. addFlesh clamps what is added to the room
 * left and shows the count as FLESH_STAGE on the block, and the count is saved to NBT and clamped
 * again on load.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class MortalGolemBaseBlockEntity extends BlockEntity {
    private int flesh;

    public MortalGolemBaseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MORTAL_GOLEM_BASE.get(), pos, state);
    }

    public int flesh() { return this.flesh; }

    public int addFlesh(int amount) {
        // Negative amounts add nothing; e.g. at 60 flesh, adding 10 adds only 4.
        int added = Math.min(Math.max(0, amount), 64 - this.flesh);
        this.flesh += added;
        if (added > 0) {
            this.setChanged();
            if (this.level != null && !this.level.isClientSide && this.getBlockState().hasProperty(MortalGolemBaseBlock.FLESH_STAGE)) {
                this.level.setBlock(this.worldPosition, this.getBlockState()
                        .setValue(MortalGolemBaseBlock.FLESH_STAGE, this.flesh / 16), Block.UPDATE_ALL);
            }
        }
        return added;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Flesh", this.flesh);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clamping keeps out-of-range saved values inside 0–64.
        this.flesh = Math.clamp(tag.getInt("Flesh"), 0, 64);
    }
}
