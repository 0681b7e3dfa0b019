/*
 * Wires the purity altar into the shared MachineBlock base. The base gets the block entity type
 * and class, and this class supplies the server ticker, the menu factory and the drop hook, plus a
 * LIT state property that starts off. The package-private constructor lets a subclass reuse all of
 * this with a different block entity type, as the impurity altar does.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.menu.AltarOfPurityMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The Altar of Purity: offerings burn to cleanse the haunt around it. LIT shows while it burns.
 */
public class AltarOfPurityBlock extends MachineBlock<AltarOfPurityBlockEntity> {
    public static final MapCodec<AltarOfPurityBlock> CODEC = simpleCodec(AltarOfPurityBlock::new);

    public AltarOfPurityBlock(BlockBehaviour.Properties properties) {
        this(properties, ModBlockEntities.ALTAR_OF_PURITY);
    }

    /**
     * Package-private, so only classes in this package can pick another block entity type. The
     * public constructor passes the purity type.
     */
    AltarOfPurityBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<AltarOfPurityBlockEntity>> type) {
        super(properties, type, AltarOfPurityBlockEntity.class);
        // LIT is already in the state definition here because the Block constructor calls
        // createBlockStateDefinition first. Setting a property that was never added would throw.
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AltarOfPurityBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<AltarOfPurityBlockEntity> ticker() {
        // Matches BlockEntityTicker's (level, pos, state, entity) shape, so the altar's static
        // serverTick gets the live block entity each time it is ticked.
        return AltarOfPurityBlockEntity::serverTick;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, AltarOfPurityBlockEntity altar) {
        // The menu is handed the altar itself along with the container id and the player's
        // inventory.
        return new AltarOfPurityMenu(id, inventory, altar);
    }

    @Override
    void drop(ServerLevel level, AltarOfPurityBlockEntity altar) {
        // The altar scatters its own inventory into the server level.
        altar.dropInventory(level);
    }
}
