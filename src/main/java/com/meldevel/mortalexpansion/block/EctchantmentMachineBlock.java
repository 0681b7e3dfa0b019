/*
 * Binds the Ectchantment Machine to the MachineBlock base. The base gets its block entity type and
 * class, and this class supplies the block entity, its server ticker, a menu built over the
 * machine and the drop hook. accepts and insert are not overridden here, so the base's handling of
 * a held item applies unchanged.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.menu.EctchantmentMachineMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Ectchantment Machine, which enchants with ectoplasm and energy.
 */
public class EctchantmentMachineBlock extends MachineBlock<EctchantmentMachineBlockEntity> {
    /**
     * codec() has to return this subclass's own codec, rebuilt from block properties alone.
     */
    public static final MapCodec<EctchantmentMachineBlock> CODEC = simpleCodec(EctchantmentMachineBlock::new);

    public EctchantmentMachineBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlockEntities.ECTCHANTMENT_MACHINE, EctchantmentMachineBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EctchantmentMachineBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<EctchantmentMachineBlockEntity> ticker() {
        // Matches BlockEntityTicker's shape, so the machine's static serverTick receives the live
        // block entity.
        return EctchantmentMachineBlockEntity::serverTick;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, EctchantmentMachineBlockEntity machine) {
        // Built from the container id, the opening player's inventory and the machine itself.
        return new EctchantmentMachineMenu(id, inventory, machine);
    }

    @Override
    void drop(ServerLevel level, EctchantmentMachineBlockEntity machine) {
        // The machine scatters its own inventory into the server level.
        machine.dropInventory(level);
    }
}
