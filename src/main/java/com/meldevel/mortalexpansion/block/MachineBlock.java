/*
 * Generic base that wires one block entity class into the standard block callbacks, with hooks for
 * subclasses. Each subclass supplies the registered type, the entity class, a ticker (or null), a
 * menu factory, and optionally drop, accepts and insert. Every handler first checks the entity at
 * the position against kind, then casts it, so a missing or foreign entity makes the handler fall
 * through harmlessly. Using the block with an accepted item inserts it. Using it empty-handed
 * opens the menu. Replacing it with a different block calls drop while the entity is still
 * present.
 */
package com.meldevel.mortalexpansion.block;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * What the machine blocks share: their block entity is ticked on the server, using the block opens
 * its menu with the block position first in the buffer, and breaking it drops what it holds.
 */
abstract class MachineBlock<T extends BlockEntity> extends BaseEntityBlock {
    /**
     * Kept as a supplier and read only in getTicker, not at construction.
     */
    private final Supplier<BlockEntityType<T>> type;
    /**
     * The runtime class stands in for the erased T when checking and casting the block entity.
     */
    private final Class<T> kind;

    MachineBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<T>> type, Class<T> kind) {
        super(properties);
        this.type = type;
        this.kind = kind;
    }

    /** The block entity's server tick, or null for a machine that does not tick. */
    @Nullable
    abstract BlockEntityTicker<T> ticker();

    /**
     * Called on the server from useWithoutItem with the window id and the player's inventory that
     * the menu system provides.
     */
    abstract AbstractContainerMenu menu(int id, Inventory inventory, T machine);

    /** Drops what the machine holds when the block is broken or replaced. */
    void drop(ServerLevel level, T machine) {
    }

    /** Whether the machine takes the held item when used with it; insert then takes one of it. */
    boolean accepts(T machine, ItemStack stack) {
        return false;
    }

    /**
     * Returns whether one item was actually taken; only true makes useItemOn shrink the held
     * stack. The default takes nothing.
     */
    boolean insert(T machine, ItemStack stack) {
        return false;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> type) {
        // Null on the client or when the subclass has no ticker. createTickerHelper also returns
        // null when the entity's type differs from the registered type.
        return level.isClientSide || ticker() == null ? null : createTickerHelper(type, this.type.get(), ticker());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The check runs on both sides, so client and server agree that an accepted item claims
        // the click.
        if (kind.isInstance(level.getBlockEntity(pos)) && accepts(kind.cast(level.getBlockEntity(pos)), stack)) {
            // Only the server inserts, and it removes one item only when insert reports success. A
            // rejected insert still counts as a handled click.
            if (!level.isClientSide && insert(kind.cast(level.getBlockEntity(pos)), stack)) {
                stack.consume(1, player);
            }
            // Success on the client and consume on the server, so the hand swings once.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // An item the machine does not accept falls through to useWithoutItem, which opens the
        // menu.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only a server player opens the menu. The buffer writer sends the block position so the
        // client side can find the same machine.
        if (player instanceof ServerPlayer serverPlayer && kind.isInstance(level.getBlockEntity(pos))) {
            T machine = kind.cast(level.getBlockEntity(pos));
            serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, p) -> menu(id, inventory, machine), getName()),
                    buffer -> buffer.writeBlockPos(pos));
        }
        // Success is returned even when no menu opened, for example when the entity is missing.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // next.is(this) means the same block stays with a new state, so nothing drops. Drops
        // happen only on the server and before super.onRemove, while the entity still exists.
        if (!next.is(this) && level instanceof ServerLevel serverLevel && kind.isInstance(level.getBlockEntity(pos))) {
            drop(serverLevel, kind.cast(level.getBlockEntity(pos)));
        }
        super.onRemove(state, level, pos, next, moving);
    }
}
