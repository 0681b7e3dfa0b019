/*
 * A ticking machine whose water and energy survive being broken, while its item contents spill. On
 * break, getDrops returns a single station item stamped with savePortableData. Separately,
 * MachineBlock.onRemove calls drop, which spills the unprocessed inventory. When that item is
 * placed, setPlacedBy reads the component back into the new block entity through loadPortableData.
 * On the server, serverTick runs through MachineBlock.getTicker, and using the block opens a
 * PurificationStationMenu.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.menu.PurificationStationMenu;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.mojang.serialization.MapCodec;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * The Purification Station. Broken, it drops its items and itself, carrying its water and energy
 * in PURIFICATION_STATION_DATA; placed again, it takes them back.
 */
public class PurificationStationBlock extends MachineBlock<PurificationStationBlockEntity> {
    /**
     * Rebuilds the block from properties only.
     */
    public static final MapCodec<PurificationStationBlock> CODEC = simpleCodec(PurificationStationBlock::new);

    public PurificationStationBlock(BlockBehaviour.Properties properties) {
        super(properties, ModBlockEntities.PURIFICATION_STATION, PurificationStationBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The returned list replaces the normal drops, so breaking yields exactly this one stack.
        ItemStack station = new ItemStack(this);
        // When the loot parameters carry no matching block entity, the item gets no component. A
        // station placed from it starts with the entity's defaults.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof PurificationStationBlockEntity entity) {
            // The registry access from the loot level is passed on for serialising the snapshot.
            station.set(ModDataComponents.PURIFICATION_STATION_DATA.get(),
                    entity.savePortableData(params.getLevel().registryAccess()));
        }
        // Exactly one item; item contents are not included here, since drop spills them
        // separately.
        return List.of(station);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The super call comes first; by then the new block entity exists at pos and can receive
        // the data.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Null for a station item that never held data, such as a freshly crafted one; the entity
        // then keeps its defaults.
        CompoundTag data = stack.get(ModDataComponents.PURIFICATION_STATION_DATA.get());
        if (data != null && level.getBlockEntity(pos) instanceof PurificationStationBlockEntity station) {
            station.loadPortableData(data);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PurificationStationBlockEntity(pos, state);
    }

    @Override
    BlockEntityTicker<PurificationStationBlockEntity> ticker() {
        // A method reference that MachineBlock.getTicker hands to createTickerHelper on the
        // server.
        return PurificationStationBlockEntity::serverTick;
    }

    @Override
    AbstractContainerMenu menu(int id, Inventory inventory, PurificationStationBlockEntity station) {
        // The menu wraps the same station entity that useWithoutItem found at the clicked
        // position.
        return new PurificationStationMenu(id, inventory, station);
    }

    @Override
    void drop(ServerLevel level, PurificationStationBlockEntity station) {
        // Runs only when another block replaces the station, before its entity is removed. Water
        // and energy travel in the dropped item instead.
        station.dropUnprocessedInventory(level);
    }
}
