/*
 * Declares the impurity altar as a subclass of the purity altar that swaps in only its own block
 * entity type, codec and block entity factory. The menu, ticker, LIT state and drop behaviour come
 * from the parent unchanged.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The inverse altar: the same block entity class under its own type, so offerings raise the haunt.
 */
public class AltarOfImpurityBlock extends AltarOfPurityBlock {
    /**
     * Built from this subclass's constructor, so decoding yields an impurity altar; the parent's
     * codec would rebuild the purity variant.
     */
    public static final MapCodec<AltarOfImpurityBlock> CODEC = simpleCodec(AltarOfImpurityBlock::new);

    public AltarOfImpurityBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlockEntities.ALTAR_OF_IMPURITY);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Uses the impurity factory; the inherited newBlockEntity would create a plain purity
        // altar entity.
        return AltarOfPurityBlockEntity.impurity(pos, state);
    }
}
