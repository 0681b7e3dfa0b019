/*
 * Runs an altar that burns offerings from an input slot into stored burn time and, while burning,
 * sends periodic pulses that lower Haunt in the surrounding 3×3 chunks, or raise it when the same
 * class is built as the impurity variant. serverTick drives it each server tick: it counts down
 * the offering delay, calls consumeOffering when the delay reaches zero, spends one burn tick, and
 * every CLEANSE_INTERVAL burning ticks calls pulse through cleanse or corrupt. Burn time, delay,
 * cleanse progress and the blessed flag are shared by these steps, persisted by
 * save/loadAdditional, and partly exposed to a menu through createMenuData.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.FractionalHaunt;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PurityOfferings;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class AltarOfPurityBlockEntity extends BlockEntity {
    /**
     * Cap on stored burn time; consumeOffering refuses any offering that would push burnTicks past
     * it.
     */
    public static final int MAX_BURN_TICKS = 72_000;
    public static final int OFFERING_INTERVAL = 250;
    /**
     * Burning ticks per pulse and hundredths moved per reached chunk: a full 72,000-tick burn
     * gives 360 pulses, 3,600 hundredths per chunk.
     */
    public static final int CLEANSE_INTERVAL = 200;
    public static final int CLEANSE_HUNDREDTHS = 10;

    private int burnTicks;
    private int offeringDelay;
    private int cleanseProgress;
    /**
     * Set by blessNextOffering; the next consumed offering lasts 50% longer, then the flag is
     * cleared.
     */
    private boolean offeringBlessed;
    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only slot 0 accepts inserted items, and only stacks PurityOfferings values above
            // zero for this altar's kind; slot 1 is filled by consumeOffering through
            // setStackInSlot.
            return slot == 0 && PurityOfferings.burnTicks(stack, isImpure()) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    /**
     * Pipes and hoppers may insert only into slot 0 and extract only from slot 1, so offerings
     * cannot be pulled back out and remainders cannot be pushed in.
     */
    private final IItemHandler automation = new IItemHandler() {
        @Override
        public int getSlots() {
            return 2;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return items.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return slot == 0 ? items.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot == 1 ? items.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return items.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return items.isItemValid(slot, stack);
        }
    };

    public AltarOfPurityBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALTAR_OF_PURITY.get(), pos, state);
    }

    private AltarOfPurityBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * The impurity variant reuses this class; isImpure checks the type to flip pulses and disable
     * blessing and gifts.
     */
    public static AltarOfPurityBlockEntity impurity(BlockPos pos, BlockState state) {
        return new AltarOfPurityBlockEntity(ModBlockEntities.ALTAR_OF_IMPURITY.get(), pos, state);
    }

    public boolean isImpure() {
        return getType() == ModBlockEntities.ALTAR_OF_IMPURITY.get();
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public IItemHandler getAutomationItems() {
        return automation;
    }

    public int getBurnTicks() {
        return burnTicks;
    }

    public ContainerData createMenuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // burnTicks can exceed a 16-bit menu value, so it is sent as low and high halves:
                // 72,000 gives 6,464 at index 0 and 1 at index 1.
                return switch (index) {
                    case 0 -> burnTicks & 0xFFFF;
                    case 1 -> burnTicks >>> 16;
                    default -> offeringDelay;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }

    public boolean blessNextOffering() {
        int duration = PurityOfferings.burnTicks(items.getStackInSlot(0), isImpure());
        // Refuses on impure altars, when already blessed, when slot 0 holds no valid offering, or
        // when 150% would not fit: a 2,000-tick offering needs 3,000 free ticks, so burnTicks must
        // be at most 69,000.
        if (isImpure() || offeringBlessed || duration <= 0
                || duration + duration / 2 > MAX_BURN_TICKS - burnTicks) return false;
        offeringBlessed = true;
        setChanged();
        return true;
    }

    public boolean hasBlessedOffering() {
        return offeringBlessed;
    }

    public boolean addOfferingGift() {
        if (isImpure()) return false;
        ItemStack gift = new ItemStack(ModItems.HOLY_SALT.get());
        // Simulating first lets a full or incompatible slot 0 reject the salt without changing
        // anything.
        if (!items.insertItem(0, gift, true).isEmpty()) return false;
        if (!items.insertItem(0, gift, false).isEmpty()) return false;
        setChanged();
        return true;
    }

    private boolean consumeOffering() {
        ItemStack input = items.getStackInSlot(0);
        int duration = PurityOfferings.burnTicks(input, isImpure());
        if (offeringBlessed) duration += duration / 2;
        // All or nothing: 1,200 ticks with burnTicks at 71,000 is refused until 200 more ticks
        // have burned; a false return leaves offeringDelay at zero, so serverTick retries every
        // tick.
        if (duration <= 0 || duration > MAX_BURN_TICKS - burnTicks) return false;

        // The remainder of one unit is checked before anything is removed, so one that cannot
        // merge into slot 1 blocks consumption instead of being lost.
        ItemStack remainder = input.copyWithCount(1).getCraftingRemainingItem();
        ItemStack output = items.getStackInSlot(1);
        if (!remainder.isEmpty() && !output.isEmpty()
                && (!ItemStack.isSameItemSameComponents(output, remainder)
                || output.getCount() + remainder.getCount() > Math.min(output.getMaxStackSize(),
                items.getSlotLimit(1)))) {
            return false;
        }
        items.extractItem(0, 1, false);
        if (!remainder.isEmpty()) {
            if (output.isEmpty()) items.setStackInSlot(1, remainder);
            else {
                output.grow(remainder.getCount());
                // grow changes the stored stack in place; setting it again makes the handler fire
                // onContentsChanged.
                items.setStackInSlot(1, output);
            }
        }
        burnTicks += duration;
        offeringBlessed = false;
        offeringDelay = OFFERING_INTERVAL;
        setChanged();
        return true;
    }

    public static int cleanse(ServerLevel level, BlockPos pos) {
        return pulse(level, pos, -CLEANSE_HUNDREDTHS);
    }

    public static int corrupt(ServerLevel level, BlockPos pos) {
        return pulse(level, pos, CLEANSE_HUNDREDTHS);
    }

    /**
     * Applies a Haunt-increasing or Haunt-clearing pulse to the altar chunk and
     * its eight neighbours.
     *
     * @param level level affected by the pulse.
     * @param pos altar position.
     * @param change positive to raise haunt, negative to clear it.
     * @return number of loaded chunks that changed.
     */
    private static int pulse(ServerLevel level, BlockPos pos, int change) {
        ChunkPos center = new ChunkPos(pos);
        int changed = 0;
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // getChunkNow yields only loaded chunks, so unloaded neighbours are skipped rather
            // than loaded.
            LevelChunk chunk = level.getChunkSource().getChunkNow(center.x + x, center.z + z);
            if (chunk == null) continue;
            long before = HauntManager.getHundredths(level, chunk.getPos());
            // Chunks already at zero when clearing, or at the maximum when raising, are skipped
            // and not counted.
            if (change < 0 ? before <= 0 : before >= FractionalHaunt.MAX_UNITS) continue;
            HauntManager.addHundredths(level, chunk.getPos(), change);
            changed++;
        }
        return changed;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            AltarOfPurityBlockEntity altar) {
        if (!(level instanceof ServerLevel server)) return;

        if (altar.offeringDelay > 0) {
            altar.offeringDelay--;
            altar.setChanged();
        }
        // Runs before burning so an offering taken this tick starts burning at once.
        if (altar.offeringDelay == 0) altar.consumeOffering();

        if (altar.burnTicks > 0) {
            altar.burnTicks--;
            // Progress advances only while burning and is kept while idle, so pulses come every
            // 200 burning ticks even across pauses.
            altar.cleanseProgress++;
            if (altar.cleanseProgress >= CLEANSE_INTERVAL) {
                altar.cleanseProgress = 0;
                if (altar.isImpure()) corrupt(server, pos);
                else cleanse(server, pos);
            }
            altar.setChanged();
        }
        boolean lit = altar.burnTicks > 0;
        // The block state is written only when LIT changes. Block.UPDATE_ALL updates neighbours
        // and sends the change to clients.
        if (state.getValue(BlockStateProperties.LIT) != lit) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, lit), Block.UPDATE_ALL);
        }
    }

    public void dropInventory(ServerLevel level) {
        // Drops copies at the block centre, then empties each slot so the handler no longer holds
        // the dropped items.
        for (int slot = 0; slot < 2; slot++) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, items.getStackInSlot(slot).copy());
            items.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putInt("BurnTicks", burnTicks);
        tag.putInt("OfferingDelay", offeringDelay);
        tag.putInt("CleanseProgress", cleanseProgress);
        tag.putBoolean("OfferingBlessed", offeringBlessed);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without an Items entry the current contents are kept.
        if (tag.contains("Items")) items.deserializeNBT(registries, tag.getCompound("Items"));
        // Saved values are clamped into the ranges the tick logic relies on; cleanseProgress stays
        // below the interval.
        burnTicks = Mth.clamp(tag.getInt("BurnTicks"), 0, MAX_BURN_TICKS);
        offeringDelay = Mth.clamp(tag.getInt("OfferingDelay"), 0, OFFERING_INTERVAL);
        cleanseProgress = Mth.clamp(tag.getInt("CleanseProgress"), 0, CLEANSE_INTERVAL - 1);
        // Blessing is never restored on impure altars, matching blessNextOffering.
        offeringBlessed = !isImpure() && tag.getBoolean("OfferingBlessed");
    }
}
