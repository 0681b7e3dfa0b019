/*
 * Plugs the research station into MachineBlock: its registered entity type and class, a
 * 16×16×12-pixel shape, a MortalityResearchStationMenu built around the station, and an inventory
 * drop on removal. Because ticker returns null, MachineBlock.getTicker never ticks it. Because
 * accepts is not overridden, every click with an item passes through to opening the menu.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A 12-high desk where players study research material; it does not tick.
 */
public class MortalityResearchStationBlock extends MachineBlock<MortalityResearchStationBlockEntity> {
    /**
     * Rebuilds the block from properties only.
     */
    public static final MapCodec<MortalityResearchStationBlock> CODEC = simpleCodec(MortalityResearchStationBlock::new);
    /**
     * Pixel units: full width and depth, 12 of 16 high, so three quarters of a block tall.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 12, 16);

    public MortalityResearchStationBlock(BlockBehaviour.Properties properties) {
        // MachineBlock uses these for the ticker type and for every instance check before a cast.
        super(properties, ModBlockEntities.MORTALITY_RESEARCH_STATION, MortalityResearchStationBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape never depends on state, so the outline is always the low desk box.
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MortalityResearchStationBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<MortalityResearchStationBlockEntity> ticker() {
        // Null makes MachineBlock.getTicker return null on both sides.
        return null;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, MortalityResearchStationBlockEntity station) {
        return new MortalityResearchStationMenu(id, inventory, station);
    }

    @Override
    void drop(ServerLevel level, MortalityResearchStationBlockEntity station) {
        // Reached from MachineBlock.onRemove only on the server, and only when a different block
        // replaces the station.
        station.dropInventory(level);
    }
}
