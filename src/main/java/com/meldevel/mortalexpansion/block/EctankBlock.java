/*
 * Defines an ectoplasm tank block backed by a fluid block entity. Using an item on it lets
 * NeoForge's FluidUtil move fluid between the held container and the tank's handler on the clicked
 * face; if nothing moves, default block interaction continues. When it is mined, each loot drop
 * that is this block's own item gets the tank's data saved into it, so the fluid goes with the
 * item.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

/**
 * An ectoplasm tank, plain or purified. Buckets fill and empty it through its fluid handler, and a
 * mined tank keeps its fluid in the dropped item.
 */
public class EctankBlock extends BaseEntityBlock {
    public static final MapCodec<EctankBlock> CODEC = simpleCodec(EctankBlock::new);

    public EctankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // interactWithFluidHandler finds the fluid handler at pos on the hit face and fills or
        // drains the held item. sidedSuccess gives SUCCESS on the client and CONSUME on the
        // server.
        return FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.getDirection())
                ? ItemInteractionResult.sidedSuccess(level.isClientSide)
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        // If the loot params carry no tank block entity, the drops stay exactly as the loot table
        // made them.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof EctoFluidBlockEntity tank) {
            for (ItemStack drop : drops) {
                // Only this block's item gets the data; any other drops are left alone. If the
                // table yields two tank stacks, each one gets the same saved fluid.
                if (drop.is(asItem())) {
                    tank.saveToItem(drop, params.getLevel().registryAccess());
                }
            }
        }
        return drops;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EctoFluidBlockEntity(pos, state);
    }
}
