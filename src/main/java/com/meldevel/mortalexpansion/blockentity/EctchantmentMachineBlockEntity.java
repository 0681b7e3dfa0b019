/*
 * Block entity for a machine that, on each server tick, turns at most one fuel item into stored
 * ectoplasmic charge and then turns one input item into an output. The output comes either from a
 * fixed item transmutation or, for an enchantable item, from a copy marked with a data flag and a
 * glint. Items sit in a three-slot handler, and automation sees a wrapper that can only insert
 * into input and fuel and only extract from output. Each operation is paid from charge or, failing
 * that, from FE that can only be pushed in from outside. createMenuData exposes live values to a
 * menu, and charge, items and energy are saved to NBT.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEnchantments;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class EctchantmentMachineBlockEntity extends BlockEntity {
    public static final int RAW_ECTOPLASM_CHARGE = 1000;
    public static final int PURE_ECTOPLASM_CHARGE = 4000;
    public static final int ENCHANTMENT_COST = 4000;
    /**
     * Ceiling for charge. Fuel is used only if the whole item's value fits, so with 15000 stored a
     * raw ectoplasm (1000) is taken but a pure one (4000) waits in the slot.
     */
    public static final int MAX_CHARGE = 16000;
    /**
     * One operation on the FE path costs 40000. Capacity becomes 160000, enough for four
     * operations, and the receive rate per call becomes 4000.
     */
    public static final int FE_ENCHANTMENT_COST = 40000;
    public static final int FE_CAPACITY = FE_ENCHANTMENT_COST * 4;
    public static final int FE_MAX_RECEIVE = FE_ENCHANTMENT_COST / 10;
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_NEEDS_RESOURCE = 1;
    public static final int STATUS_INVALID_INPUT = 2;
    public static final int STATUS_OUTPUT_READY = 3;

    private static final String CHARGE_TAG = "EctoplasmicCharge";
    private static final String ENERGY_TAG = "Energy";
    private static final String ITEMS_TAG = "Items";

    /**
     * Kept within 0..MAX_CHARGE by consumeFuelSlot and by the clamp in loadAdditional.
     */
    private int ectoplasmicCharge;
    /**
     * Amount of the last real (non-simulated) receive and the game tick it happened on.
     * Long.MIN_VALUE means nothing has been received yet. getRecentFeInput reads both.
     */
    private int recentFeInput;
    private long recentFeInputTick = Long.MIN_VALUE;

    /**
     * Internal handler used directly by the menu. isItemValid refuses everything for the output
     * slot, so results reach it only through setStackInSlot in tryProcessInput.
     */
    private final ItemStackHandler items = new ItemStackHandler(3) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                case SLOT_INPUT -> !stack.isEmpty();
                case SLOT_FUEL -> getFuelValue(stack) > 0;
                case SLOT_OUTPUT -> false;
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Handler for pipes and hoppers. Inserting into output returns the whole stack as a remainder,
     * and extracting from input or fuel returns EMPTY. Automation can therefore only feed the
     * machine and collect results.
     */
    private final IItemHandler automationItems = new IItemHandler() {
        @Override
        public int getSlots() {
            return items.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return items.getStackInSlot(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (slot == SLOT_OUTPUT) {
                return stack;
            }
            return items.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return slot == SLOT_OUTPUT ? items.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return items.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot != SLOT_OUTPUT && items.isItemValid(slot, stack);
        }
    };

    private final MachineEnergyStorage energyStorage = new MachineEnergyStorage(FE_CAPACITY, FE_MAX_RECEIVE);

    /**
     * Capability handed to outside energy sources. Receiving goes through energyStorage so
     * recent-input tracking still runs, while extraction always yields 0.
     */
    private final IEnergyStorage inputOnlyEnergyCapability = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return energyStorage.receiveEnergy(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return energyStorage.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            return energyStorage.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    };

    public EctchantmentMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECTCHANTMENT_MACHINE.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public IItemHandler getAutomationItems() {
        return automationItems;
    }

    public int getEctoplasmicCharge() {
        return ectoplasmicCharge;
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public IEnergyStorage getInputOnlyEnergyCapability() {
        return inputOnlyEnergyCapability;
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    /**
     * Reports the last received amount only while it is at most 2 ticks old. For example, a
     * receive at tick 100 still shows at tick 102 and reads 0 at tick 103. With no level, or
     * before any receive, it returns 0.
     */
    public int getRecentFeInput() {
        if (level == null || recentFeInputTick == Long.MIN_VALUE) {
            return 0;
        }
        return level.getGameTime() - recentFeInputTick <= 2 ? recentFeInput : 0;
    }

    /**
     * Index 0..5: charge, max charge, energy/10, capacity/10, recent FE input, status. Energy is
     * sent in tens, so a full 160000 reads as 16000. set ignores writes because every value is
     * computed from the machine when read.
     */
    public ContainerData createMenuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> ectoplasmicCharge;
                    case 1 -> MAX_CHARGE;
                    case 2 -> energyStorage.getEnergyStored() / 10;
                    case 3 -> FE_CAPACITY / 10;
                    case 4 -> getRecentFeInput();
                    case 5 -> getStatus();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 6;
            }
        };
    }

    /**
     * Fuel is taken before processing, so charge added this tick can pay for an operation in the
     * same tick. At most one fuel item and one operation happen per tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, EctchantmentMachineBlockEntity machine) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        machine.consumeFuelSlot();
        machine.tryProcessInput(serverLevel);
    }

    private void consumeFuelSlot() {
        ItemStack fuel = items.getStackInSlot(SLOT_FUEL);
        int value = getFuelValue(fuel);
        // Skips non-fuel and any item whose value would push charge past MAX_CHARGE. Fuel is never
        // partly used.
        if (value <= 0 || ectoplasmicCharge + value > MAX_CHARGE) {
            return;
        }

        ectoplasmicCharge += value;
        items.extractItem(SLOT_FUEL, 1, false);
        setChanged();
    }

    /**
     * The result and output space are checked before the cost, so nothing is spent when the output
     * slot cannot take the result. After that the cost is paid, one input is removed, and the
     * result is placed or merged.
     */
    private void tryProcessInput(ServerLevel level) {
        ItemStack input = items.getStackInSlot(SLOT_INPUT);
        if (input.isEmpty()) {
            return;
        }

        ItemStack result = createOperationResult(input, level);
        if (result.isEmpty() || !canAcceptOutput(result)) {
            return;
        }

        if (!hasEctchantmentCost()) {
            return;
        }

        consumeEctchantmentCost();
        items.extractItem(SLOT_INPUT, 1, false);

        ItemStack output = items.getStackInSlot(SLOT_OUTPUT);
        if (output.isEmpty()) {
            items.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            // The merge grows a copy and writes it back with setStackInSlot so the handler's
            // onContentsChanged fires, rather than changing the slot's stack in place.
            ItemStack merged = output.copy();
            merged.grow(result.getCount());
            items.setStackInSlot(SLOT_OUTPUT, merged);
        }

        setChanged();
    }

    private boolean canAcceptOutput(ItemStack result) {
        if (result.isEmpty()) {
            return false;
        }

        ItemStack output = items.getStackInSlot(SLOT_OUTPUT);
        // Limit is the smallest of 64, the slot limit and the result's max stack size. For
        // example, with limit 64 and a result of 1, an output of 63 passes (63 <= 63) and 64
        // fails. For an item with max stack 1, any existing output blocks.
        int limit = Math.min(64, Math.min(items.getSlotLimit(SLOT_OUTPUT), result.getMaxStackSize()));
        if (output.isEmpty()) {
            return result.getCount() <= limit;
        }

        return ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() <= limit - result.getCount();
    }

    /**
     * Transmutation takes priority. Otherwise the input must support the DEMI_TANGIBLE enchantment
     * and must carry neither the flag component nor the enchantment itself. The result is a single
     * copy that keeps the input's other components. getOrThrow throws if the enchantment is absent
     * from the registry.
     */
    private ItemStack createOperationResult(ItemStack input, ServerLevel level) {
        ItemStack transmuted = getTransmutationResult(input);
        if (!transmuted.isEmpty()) {
            return transmuted;
        }

        Holder<Enchantment> enchantment = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ModEnchantments.DEMI_TANGIBLE);

        if (!input.supportsEnchantment(enchantment)
                || Boolean.TRUE.equals(input.get(ModDataComponents.DEMI_TANGIBLE.get()))
                || input.getEnchantmentLevel(enchantment) > 0) {
            return ItemStack.EMPTY;
        }

        ItemStack result = input.copyWithCount(1);
        result.set(ModDataComponents.DEMI_TANGIBLE.get(), true);
        result.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return result;
    }

    /**
     * Either pool must cover the full cost by itself; the two are never combined. With 3000 charge
     * and 40000 FE the check passes on FE alone.
     */
    private boolean hasEctchantmentCost() {
        return ectoplasmicCharge >= ENCHANTMENT_COST
                || energyStorage.getEnergyStored() >= FE_ENCHANTMENT_COST;
    }

    private void consumeEctchantmentCost() {
        // Charge is spent first when it covers the cost, otherwise FE, which hasEctchantmentCost
        // has already checked.
        if (ectoplasmicCharge >= ENCHANTMENT_COST) {
            ectoplasmicCharge -= ENCHANTMENT_COST;
        } else {
            energyStorage.consumeInternal(FE_ENCHANTMENT_COST);
        }
        setChanged();
    }

    /**
     * Computed every time the menu reads index 5. On a server level it repeats tryProcessInput's
     * checks in the same order. An output slot that cannot take the result reports OUTPUT_READY.
     * Without a server level only the resource check is made.
     */
    private int getStatus() {
        ItemStack input = items.getStackInSlot(SLOT_INPUT);
        if (input.isEmpty()) {
            return items.getStackInSlot(SLOT_OUTPUT).isEmpty() ? STATUS_IDLE : STATUS_OUTPUT_READY;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return hasEctchantmentCost() ? STATUS_IDLE : STATUS_NEEDS_RESOURCE;
        }

        ItemStack result = createOperationResult(input, serverLevel);
        if (result.isEmpty()) {
            return STATUS_INVALID_INPUT;
        }
        if (!canAcceptOutput(result)) {
            return STATUS_OUTPUT_READY;
        }
        if (!hasEctchantmentCost()) {
            return STATUS_NEEDS_RESOURCE;
        }
        return STATUS_IDLE;
    }

    /**
     * Checks run in order and the first match wins, each giving a count of 1. A spiritwood log or
     * sapling is excluded from its own rule, so it falls through to the enchantment path in
     * createOperationResult.
     */
    public ItemStack getTransmutationResult(ItemStack stack) {
        if (stack.is(Items.DIAMOND)) {
            return new ItemStack(ModItems.BLOODSTONE.get());
        }
        if (stack.is(Items.STONE)) {
            return new ItemStack(ModItems.GRAVESTONE.get());
        }
        if (stack.is(ItemTags.LOGS) && !stack.is(ModItems.SPIRITWOOD_LOG.get())) {
            return new ItemStack(ModItems.SPIRITWOOD_LOG.get());
        }
        if (stack.is(ItemTags.SAPLINGS) && !stack.is(ModItems.SPIRITWOOD_SAPLING.get())) {
            return new ItemStack(ModItems.SPIRITWOOD_SAPLING.get());
        }
        if (stack.is(Items.VINE) || stack.is(Items.MOSS_BLOCK) || stack.is(Items.GLOW_LICHEN)) {
            return new ItemStack(ModItems.GRAVE_MOSS.get());
        }
        return ItemStack.EMPTY;
    }

    public static int getFuelValue(ItemStack stack) {
        if (stack.is(ModItems.PURE_ECTOPLASM.get())) {
            return PURE_ECTOPLASM_CHARGE;
        }
        if (stack.is(ModItems.RAW_ECTOPLASM.get())) {
            return RAW_ECTOPLASM_CHARGE;
        }
        return 0;
    }

    /**
     * Drops a copy of each stack at the block centre and then clears the slot, so no stack stays
     * in the machine after being dropped.
     */
    public void dropInventory(ServerLevel level) {
        for (int slot = 0; slot < items.getSlots(); slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level,
                        worldPosition.getX() + 0.5D,
                        worldPosition.getY() + 0.5D,
                        worldPosition.getZ() + 0.5D,
                        stack.copy());
                items.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, and out-of-range saved values are clamped to 0..MAX_CHARGE.
        ectoplasmicCharge = Math.max(0, Math.min(MAX_CHARGE, tag.getInt(CHARGE_TAG)));
        items.deserializeNBT(registries, tag.getCompound(ITEMS_TAG));
        // Without the Energy key the stored energy keeps its current value.
        if (tag.contains(ENERGY_TAG)) {
            energyStorage.deserializeNBT(registries, tag.get(ENERGY_TAG));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(CHARGE_TAG, ectoplasmicCharge);
        tag.put(ITEMS_TAG, items.serializeNBT(registries));
        tag.put(ENERGY_TAG, energyStorage.serializeNBT(registries));
    }

    /**
     * Inner class so that it can mark the block entity dirty and record recent input. canExtract
     * is false, so the public extractEnergy gives nothing, and the machine spends FE only through
     * consumeInternal.
     */
    private final class MachineEnergyStorage extends EnergyStorage {
        private MachineEnergyStorage(int capacity, int maxReceive) {
            super(capacity, maxReceive, FE_ENCHANTMENT_COST);
        }

        int consumeInternal(int amount) {
            // Clamps the request to 0..stored. For example, asking for 40000 with 30000 stored
            // takes 30000. The only caller has already checked that the full cost is present.
            int consumed = Math.min(Math.max(0, amount), energy);
            if (consumed > 0) {
                energy -= consumed;
                setChanged();
            }
            return consumed;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Only real transfers update tracking; simulated calls leave it alone. With no level
            // the previous tick is kept.
            if (received > 0 && !simulate) {
                recentFeInput = received;
                recentFeInputTick = level != null ? level.getGameTime() : recentFeInputTick;
                setChanged();
            }
            return received;
        }

        @Override
        public boolean canExtract() {
            return false;
        }
    }
}
