/*
 * Connects the Ectoplasmic Generator to the MachineBlock base and supplies its block entity,
 * server ticker, menu and drop hook. accepts and insert forward to the generator's own fuel
 * methods, so the block entity alone decides what counts as fuel and whether a burn can begin.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.menu.EctoplasmicGeneratorMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Ectoplasmic Generator. Using it with ectoplasm in hand starts a burn from one item while none
 * is running; otherwise the menu opens.
 */
public class EctoplasmicGeneratorBlock extends MachineBlock<EctoplasmicGeneratorBlockEntity> {
    public static final MapCodec<EctoplasmicGeneratorBlock> CODEC = simpleCodec(EctoplasmicGeneratorBlock::new);

    public EctoplasmicGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlockEntities.ECTOPLASMIC_GENERATOR, EctoplasmicGeneratorBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    boolean accepts(EctoplasmicGeneratorBlockEntity generator, ItemStack stack) {
        // The generator judges whether this stack can be taken as fuel right now.
        return generator.canAcceptFuel(stack);
    }

    @Override
    boolean insert(EctoplasmicGeneratorBlockEntity generator, ItemStack stack) {
        // addFuel's boolean result is passed back unchanged to report whether the fuel was taken.
        return generator.addFuel(stack);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EctoplasmicGeneratorBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<EctoplasmicGeneratorBlockEntity> ticker() {
        // Matches BlockEntityTicker's shape, so the generator's static serverTick receives the
        // live block entity.
        return EctoplasmicGeneratorBlockEntity::serverTick;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, EctoplasmicGeneratorBlockEntity generator) {
        // The menu is given the generator itself along with the container id and the player's
        // inventory.
        return new EctoplasmicGeneratorMenu(id, inventory, generator);
    }

    @Override
    void drop(ServerLevel level, EctoplasmicGeneratorBlockEntity generator) {
        // The generator scatters its own inventory into the server level.
        generator.dropInventory(level);
    }
}
