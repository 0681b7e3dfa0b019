/*
 * Runs a machine that turns one raw ectoplasm, one purification reagent and 1,000 mB of water into
 * one pure ectoplasm over 60 server ticks, paying 100,000 FE spread across those ticks. serverTick
 * drives the machine. It first pours a water bucket into the tank. When idle, it starts a craft
 * that takes all inputs at once. Otherwise it draws this tick's share of energy, advances progress
 * and delivers the output at the end. Items, water and energy all mark the block dirty through
 * their change hooks, while automation and outside energy go through restricted wrapper views.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class PurificationStationBlockEntity extends BlockEntity {
    public static final TagKey<Item> PURIFICATION_REAGENTS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purification_reagents"));
    public static final int WATER_PER_CRAFT = 1_000;
    public static final int WATER_CAPACITY = 10_000;
    public static final int FE_PER_CRAFT = 100_000;
    public static final int PROCESS_TICKS = 60;
    public static final int FE_CAPACITY = 400_000;
    public static final int FE_MAX_RECEIVE = 10_000;
    public static final int SLOT_RAW_ECTOPLASM = 0;
    public static final int SLOT_GRAVE_MOSS = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_WATER_BUCKET = 3;
    private static final String ITEMS_TAG = "Items";
    private static final String WATER_TAG = "Water";
    private static final String ENERGY_TAG = "Energy";
    private static final String PROGRESS_TAG = "Progress";
    private static final String FE_USED_TAG = "FeUsed";

    /**
     * insertItem checks isItemValid, and the output slot falls to the default false, so only
     * setStackInSlot can put pure ectoplasm there. The bucket slot takes only water buckets, so
     * the empty bucket left after draining can only be extracted.
     */
    private final ItemStackHandler items = new ItemStackHandler(4) {
        @Override public boolean isItemValid(int slot, ItemStack stack) { return switch (slot) { case SLOT_RAW_ECTOPLASM -> stack.is(ModItems.RAW_ECTOPLASM.get()); case SLOT_GRAVE_MOSS -> stack.is(PURIFICATION_REAGENTS); case SLOT_WATER_BUCKET -> stack.is(Items.WATER_BUCKET); default -> false; }; }
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };
    /**
     * Holds ten crafts' worth of water, and the fill filter rejects every fluid except water.
     */
    private final FluidTank waterTank = new FluidTank(WATER_CAPACITY, stack -> stack.getFluid() == Fluids.WATER) {
        @Override protected void onContentsChanged() { setChanged(); }
    };
    private final StationEnergyStorage energy = new StationEnergyStorage(FE_CAPACITY, FE_MAX_RECEIVE);
    /**
     * Handed to neighbours: it forwards incoming energy and refuses all extraction, so stored FE
     * is spent only through consumeInternal.
     */
    private final IEnergyStorage inputOnlyEnergyCapability = new IEnergyStorage() {
        @Override public int receiveEnergy(int maxReceive, boolean simulate) { return energy.receiveEnergy(maxReceive, simulate); }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return energy.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return energy.getMaxEnergyStored(); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    };
    /**
     * Automation can never insert into the output. It may extract only from the output, or from
     * the bucket slot once that slot holds an empty bucket, so inputs and unpoured water buckets
     * stay in place.
     */
    private final IItemHandler automationItems = new IItemHandler() {
        @Override public int getSlots() { return items.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return items.getStackInSlot(slot); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return slot == SLOT_OUTPUT ? stack : items.insertItem(slot, stack, simulate); }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return slot == SLOT_OUTPUT || (slot == SLOT_WATER_BUCKET && items.getStackInSlot(slot).is(Items.BUCKET)) ? items.extractItem(slot, amount, simulate) : ItemStack.EMPTY; }
        @Override public int getSlotLimit(int slot) { return items.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return slot != SLOT_OUTPUT && items.isItemValid(slot, stack); }
    };
    /**
     * Zero means idle, 1 to 59 means a craft is running, and reaching PROCESS_TICKS finishes it;
     * feUsed is the FE already paid toward the current craft.
     */
    private int progress;
    private int feUsed;
    /**
     * Amount and game tick of the last real energy receipt; Long.MIN_VALUE marks that nothing has
     * been received yet.
     */
    private int recentFeInput;
    private long recentFeInputTick = Long.MIN_VALUE;

    public PurificationStationBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.PURIFICATION_STATION.get(), pos, state); }
    public ItemStackHandler getItems() { return items; }
    public IItemHandler getAutomationItems() { return automationItems; }
    public FluidTank getWaterTank() { return waterTank; }
    public IEnergyStorage getEnergyStorage() { return energy; }
    public IEnergyStorage getInputOnlyEnergyCapability() { return inputOnlyEnergyCapability; }
    public int getProgress() { return progress; }
    public int getFeUsed() { return feUsed; }
    /**
     * Shows the last receipt only while it is fresh: energy received at tick 100 reads back at
     * ticks 100 to 102 and as 0 from tick 103 on.
     */
    public int getRecentFeInput() {
        if (level == null || recentFeInputTick == Long.MIN_VALUE) return 0;
        return level.getGameTime() - recentFeInputTick <= 2L ? recentFeInput : 0;
    }
    public boolean isProcessing() { return progress > 0; }

    private boolean hasCompleteRecipeReady() {
        ItemStack raw = items.getStackInSlot(SLOT_RAW_ECTOPLASM);
        ItemStack reagent = items.getStackInSlot(SLOT_GRAVE_MOSS);
        ItemStack output = items.getStackInSlot(SLOT_OUTPUT);
        // && binds tighter than ||, so there is room when the output is empty, or when it holds
        // pure ectoplasm below its max stack size.
        boolean outputSpace = output.isEmpty() || output.is(ModItems.PURE_ECTOPLASM.get()) && output.getCount() < output.getMaxStackSize();
        return raw.is(ModItems.RAW_ECTOPLASM.get()) && reagent.is(PURIFICATION_REAGENTS) && waterTank.getFluidAmount() >= WATER_PER_CRAFT && outputSpace;
    }

    /**
     * Read-only menu view; the energy values at indexes 2, 3 and 6 are in units of ten FE, so the
     * 400,000 FE capacity reads as 40,000.
     */
    public ContainerData createMenuData() {
        return new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    case 0 -> waterTank.getFluidAmount();
                    case 1 -> WATER_CAPACITY;
                    case 2 -> energy.getEnergyStored() / 10;
                    case 3 -> FE_CAPACITY / 10;
                    case 4 -> progress;
                    case 5 -> PROCESS_TICKS;
                    case 6 -> feUsed / 10;
                    case 7 -> getRecentFeInput();
                    default -> 0;
                };
            }
            // Writes are ignored, so a menu can never change machine state through this view.
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return 8; }
        };
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PurificationStationBlockEntity station) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        station.tryDrainWaterBucket();
        // Starting a craft uses up the whole tick, leaving progress at 1 with no energy paid yet.
        if (station.progress == 0 && station.tryStartCraft()) return;
        if (station.progress <= 0) return;
        // The craft's energy cost is spread evenly over the processing ticks; progress stalls while it can't be paid.
        int targetUsed = (int) Math.ceil(FE_PER_CRAFT * (station.progress + 1) / (double) PROCESS_TICKS);
        // At progress 1 the target is ceil(100,000 × 2 / 60) = 3,334, so the first paid tick
        // covers two sixtieths. At progress 59 the target is exactly 100,000, so the total always
        // lands on FE_PER_CRAFT.
        int neededThisTick = Math.max(0, targetUsed - station.feUsed);
        if (neededThisTick > 0) {
            int consumed = station.energy.consumeInternal(neededThisTick);
            station.feUsed += consumed;
            // A partial payment is kept in feUsed, so the next tick asks only for the rest, and
            // progress waits until the share is fully paid.
            if (consumed < neededThisTick) { station.setChanged(); return; }
        }
        station.progress++;
        if (station.progress >= PROCESS_TICKS) {
            ItemStack output = station.items.getStackInSlot(SLOT_OUTPUT);
            // Written with setStackInSlot because the output slot rejects insertItem; re-setting
            // the grown stack fires the change hook.
            if (output.isEmpty()) station.items.setStackInSlot(SLOT_OUTPUT, new ItemStack(ModItems.PURE_ECTOPLASM.get()));
            else { output.grow(1); station.items.setStackInSlot(SLOT_OUTPUT, output); }
            HauntManager.addPoints(serverLevel, pos, 1);
            station.progress = 0;
            station.feUsed = 0;
            station.setChanged();
        }
    }

    /**
     * Pours a bucket only when the full 1,000 mB fits: 9,000 mB stored passes, while 9,001 mB
     * waits. The slot then holds an empty bucket.
     */
    private void tryDrainWaterBucket() {
        ItemStack bucket = items.getStackInSlot(SLOT_WATER_BUCKET);
        if (!bucket.is(Items.WATER_BUCKET) || waterTank.getFluidAmount() > WATER_CAPACITY - WATER_PER_CRAFT) return;
        waterTank.fill(new FluidStack(Fluids.WATER, WATER_PER_CRAFT), IFluidHandler.FluidAction.EXECUTE);
        items.setStackInSlot(SLOT_WATER_BUCKET, new ItemStack(Items.BUCKET));
        setChanged();
    }

    /**
     * Inputs and water are taken at the start, so pulling items out mid-craft cannot stop a craft
     * already running.
     */
    private boolean tryStartCraft() {
        if (!hasCompleteRecipeReady()) return false;
        items.extractItem(SLOT_RAW_ECTOPLASM, 1, false);
        items.extractItem(SLOT_GRAVE_MOSS, 1, false);
        waterTank.drain(WATER_PER_CRAFT, IFluidHandler.FluidAction.EXECUTE);
        progress = 1;
        feUsed = 0;
        setChanged();
        return true;
    }

    /**
     * Empties all four slots, output and bucket included, dropping copies at the block centre and
     * clearing each slot afterward.
     */
    public void dropUnprocessedInventory(ServerLevel level) {
        for (int slot : new int[]{SLOT_RAW_ECTOPLASM, SLOT_GRAVE_MOSS, SLOT_OUTPUT, SLOT_WATER_BUCKET}) {
            ItemStack stack = items.getStackInSlot(slot);
            if (!stack.isEmpty()) { Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, stack.copy()); items.setStackInSlot(slot, ItemStack.EMPTY); }
        }
    }

    /**
     * Only water and energy amounts are carried; items, progress and feUsed are left out.
     */
    public CompoundTag savePortableData(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("StoredWater", waterTank.getFluidAmount());
        tag.putInt("StoredEnergy", energy.getEnergyStored());
        return tag;
    }

    /**
     * Both values are clamped to capacity. A water value of zero leaves the tank as it is, while
     * energy is always overwritten.
     */
    public void loadPortableData(CompoundTag tag) {
        int water = Math.max(0, Math.min(WATER_CAPACITY, tag.getInt("StoredWater")));
        if (water > 0) waterTank.setFluid(new FluidStack(Fluids.WATER, water));
        int storedEnergy = Math.max(0, Math.min(FE_CAPACITY, tag.getInt("StoredEnergy")));
        energy.setEnergy(storedEnergy);
        setChanged();
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.deserializeNBT(registries, tag.getCompound(ITEMS_TAG));
        waterTank.readFromNBT(registries, tag.getCompound(WATER_TAG));
        if (tag.contains(ENERGY_TAG)) energy.deserializeNBT(registries, tag.get(ENERGY_TAG));
        progress = Math.max(0, Math.min(PROCESS_TICKS, tag.getInt(PROGRESS_TAG)));
        feUsed = Math.max(0, Math.min(FE_PER_CRAFT, tag.getInt(FE_USED_TAG)));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(ITEMS_TAG, items.serializeNBT(registries));
        CompoundTag waterTag = new CompoundTag();
        waterTank.writeToNBT(registries, waterTag);
        tag.put(WATER_TAG, waterTag);
        tag.put(ENERGY_TAG, energy.serializeNBT(registries));
        tag.putInt(PROGRESS_TAG, progress);
        tag.putInt(FE_USED_TAG, feUsed);
    }

    /**
     * A subclass, so it can reach EnergyStorage's protected energy and capacity fields and record
     * incoming energy for the menu.
     */
    private final class StationEnergyStorage extends EnergyStorage {
        StationEnergyStorage(int capacity, int maxReceive) { super(capacity, maxReceive, 100_000); }
        void setEnergy(int amount) { this.energy = Math.max(0, Math.min(this.capacity, amount)); }
        /**
         * Spends stored energy directly, skipping canExtract and the per-call extract limit. It
         * treats a negative request as 0 and returns min(request, stored).
         */
        int consumeInternal(int amount) {
            int consumed = Math.min(Math.max(0, amount), this.energy);
            if (consumed > 0) { this.energy -= consumed; setChanged(); }
            return consumed;
        }
        /**
         * Only non-simulated receipts above zero update the recent-input reading.
         */
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            if (received > 0 && !simulate) { recentFeInput = received; if (level != null) recentFeInputTick = level.getGameTime(); setChanged(); }
            return received;
        }
        @Override public boolean canExtract() { return false; }
    }
}
