/*
 * Connects the Enchantment Generator to the MachineBlock base. Item-in-hand use forwards to the
 * generator's checks for enchanted items. Empty-hand use first hands back a finished item, if one
 * is there, and only otherwise falls through to the base. The menu is built from data the
 * generator creates rather than from the block entity, and the drop hook scatters only the
 * finished item.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.EnchantmentGeneratorBlockEntity;
import com.meldevel.mortalexpansion.menu.EnchantmentGeneratorMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Enchantment Generator turns one enchanted item at a time into energy. Using it with an
 * enchanted item feeds one; with an empty hand it hands back the stripped item once done, or
 * opens the menu.
 */
public class EnchantmentGeneratorBlock extends MachineBlock<EnchantmentGeneratorBlockEntity> {
    public static final MapCodec<EnchantmentGeneratorBlock> CODEC = simpleCodec(EnchantmentGeneratorBlock::new);

    public EnchantmentGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlockEntities.ENCHANTMENT_GENERATOR, EnchantmentGeneratorBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    boolean accepts(EnchantmentGeneratorBlockEntity generator, ItemStack stack) {
        // The generator decides whether the held stack is an acceptable enchanted item.
        return generator.canAccept(stack);
    }

    /** The generator keeps a copy of one item; the held stack gives it up. */
    @Override
    boolean insert(EnchantmentGeneratorBlockEntity generator, ItemStack stack) {
        return generator.insertEnchantedItem(stack);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The check runs on both sides, so each returns the same kind of result, but only the
        // server moves the item. placeItemBackInInventory drops whatever doesn't fit near the
        // player.
        if (level.getBlockEntity(pos) instanceof EnchantmentGeneratorBlockEntity generator && generator.hasFinishedItem()) {
            if (!level.isClientSide) {
                player.getInventory().placeItemBackInInventory(generator.takeFinishedItem());
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // Without a finished item, the base's empty-hand behaviour applies.
        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnchantmentGeneratorBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<EnchantmentGeneratorBlockEntity> ticker() {
        return EnchantmentGeneratorBlockEntity::serverTick;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, EnchantmentGeneratorBlockEntity generator) {
        // The menu gets createMenuData's result, not the block entity.
        return new EnchantmentGeneratorMenu(id, inventory, generator.createMenuData());
    }

    @Override
    void drop(ServerLevel level, EnchantmentGeneratorBlockEntity generator) {
        BlockPos pos = generator.getBlockPos();
        // Drops at the block centre. If takeFinishedItem returns an empty stack, dropItemStack
        // spawns nothing.
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, generator.takeFinishedItem());
    }
}
