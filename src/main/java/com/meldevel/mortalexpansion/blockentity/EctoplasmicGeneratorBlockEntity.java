/*
 * Burns raw or pure ectoplasm into Forge Energy and adds haunt points to the spot where the
 * generator stands. Each server tick, serverTick does three things in order. It first loads one
 * fuel item from the slot if no burn is active. It then pushes energy left over from earlier ticks
 * to neighbouring energy handlers. Last, it generates the fuel's base rate scaled by the local
 * haunt tier. Three burn fields (remaining ticks, base rate, haunt value) are shared by addFuel,
 * tryConsumeEctoSlot, the tick and NBT loading, and the haunt value is emitted once when the
 * burn's last tick is generated.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class EctoplasmicGeneratorBlockEntity extends BlockEntity {
    public static final int ENERGY_CAPACITY = 200_000;
    public static final int MAX_OUTPUT_PER_TICK = 2_000;
    /**
     * At multiplier 1.0 one raw item yields 1,000 × 20 = 20,000 FE and one pure item 2,000 × 40 =
     * 80,000 FE.
     */
    public static final int RAW_BURN_TICKS = 1_000;
    public static final int PURE_BURN_TICKS = 2_000;
    public static final int RAW_BASE_FE_PER_TICK = 20;
    public static final int PURE_BASE_FE_PER_TICK = 40;
    public static final int RAW_HAUNT_PER_BURN = 1;
    public static final int PURE_HAUNT_PER_BURN = 3;

    private static final String ENERGY_TAG = "Energy";
    private static final String ITEMS_TAG = "Items";
    private static final String BURN_TICKS_TAG = "BurnTicks";
    private static final String BASE_GENERATION_TAG = "BaseGeneration";
    private static final String BURN_HAUNT_TAG = "BurnHaunt";

    public static final int SLOT_ECTO = 0;

    /**
     * Receives nothing from outside (maxReceive is 0) and hands out at most 2,000 FE per
     * extraction call; only generate() fills it.
     */
    private final GeneratorEnergyStorage energyStorage = new GeneratorEnergyStorage(ENERGY_CAPACITY, MAX_OUTPUT_PER_TICK);
    /**
     * Holds one fuel item; isItemValid accepts only stacks that getBurnTicks gives a positive
     * value, and every change marks the block entity dirty so the slot is saved.
     */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == SLOT_ECTO && getBurnTicks(stack) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    // Automation may insert fuel but never extract it.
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
            // Delegates to the inner handler, so its isItemValid filter still applies to automated
            // insertion.
            return items.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return ItemStack.EMPTY;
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

    /**
     * Burn state: all three are set together when fuel starts burning and cleared when the burn
     * ends; hauntPerBurn is paid out only at the end.
     */
    private int burnTicksRemaining;
    private int baseGenerationPerTick;
    private int hauntPerBurn;

    public EctoplasmicGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECTOPLASMIC_GENERATOR.get(), pos, state);
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public IItemHandler getAutomationItems() {
        return automationItems;
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    public int getBurnTicksRemaining() {
        return burnTicksRemaining;
    }

    /**
     * Values the menu reads; energy and capacity are divided by 10 (200,000 becomes 20,000), and
     * index 4 is the multiplier in percent, e.g. 1.5 becomes 150.
     */
    public ContainerData createMenuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> energyStorage.getEnergyStored() / 10;
                    case 1 -> ENERGY_CAPACITY / 10;
                    case 2 -> burnTicksRemaining;
                    case 3 -> getLocalHauntTier().id();
                    case 4 -> (int) Math.round(getHauntMultiplier() * 100.0D);
                    case 5 -> getCurrentGenerationPerTick();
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

    public boolean isBurning() {
        return burnTicksRemaining > 0;
    }

    /**
     * Fuel is accepted only while idle, so an active burn can never be replaced or extended.
     */
    public boolean canAcceptFuel(ItemStack stack) {
        return !isBurning() && getBurnTicks(stack) > 0;
    }

    /**
     * Starts a burn from the stack's type; the stack itself is not shrunk here.
     */
    public boolean addFuel(ItemStack stack) {
        if (!canAcceptFuel(stack)) {
            return false;
        }

        burnTicksRemaining = getBurnTicks(stack);
        baseGenerationPerTick = getBaseGeneration(stack);
        hauntPerBurn = getHauntPerBurn(stack);
        setChanged();
        return true;
    }

    /**
     * The tier can only be looked up on a ServerLevel; with no level or on a client this returns
     * VOID.
     */
    public HauntTier getLocalHauntTier() {
        if (level == null) {
            return HauntTier.VOID;
        }
        if (level instanceof ServerLevel serverLevel) {
            return HauntManager.getTier(serverLevel, worldPosition);
        }
        return HauntTier.VOID;
    }

    /**
     * Adds 25% per tier id, so id 2 gives 1.0 + 0.5 = 1.5.
     */
    public double getHauntMultiplier() {
        return 1.0D + getLocalHauntTier().id() * 0.25D;
    }

    public int getCurrentGenerationPerTick() {
        // Rounded down: raw fuel at multiplier 1.25 gives floor(25.0) = 25 FE per tick.
        return (int) Math.floor(baseGenerationPerTick * getHauntMultiplier());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EctoplasmicGeneratorBlockEntity blockEntity) {
        blockEntity.tryConsumeEctoSlot();

        // Snapshot taken before generation, so energy made this tick is pushed no earlier than the
        // next tick.
        int bufferedBeforeGeneration = blockEntity.energyStorage.getEnergyStored();
        blockEntity.pushEnergy(level, pos, bufferedBeforeGeneration);

        if (blockEntity.burnTicksRemaining > 0) {
            int generation = blockEntity.getCurrentGenerationPerTick();
            // If the buffer is full nothing is accepted and the burn tick is not spent, so burning
            // pauses until energy is drained; a partly accepted tick still counts as a whole tick.
            int accepted = blockEntity.energyStorage.generate(generation);
            if (accepted > 0) {
                blockEntity.burnTicksRemaining--;
                // On the final tick the haunt value is emitted once and zeroed, and the base rate
                // is cleared so the next fuel starts fresh.
                if (blockEntity.burnTicksRemaining <= 0) {
                    int emitted = blockEntity.hauntPerBurn;
                    blockEntity.hauntPerBurn = 0;
                    if (level instanceof ServerLevel server && emitted > 0) {
                        HauntManager.addPoints(server, pos, emitted);
                    }
                    blockEntity.baseGenerationPerTick = 0;
                }
                blockEntity.setChanged();
            }
        }
    }

    /**
     * Pulls a single item from the slot when idle, copying its burn values before removing it.
     */
    private void tryConsumeEctoSlot() {
        if (isBurning()) {
            return;
        }

        ItemStack ecto = items.getStackInSlot(SLOT_ECTO);
        if (getBurnTicks(ecto) <= 0) {
            return;
        }

        burnTicksRemaining = getBurnTicks(ecto);
        baseGenerationPerTick = getBaseGeneration(ecto);
        hauntPerBurn = getHauntPerBurn(ecto);
        // Extracts through the inner handler, since the automation wrapper refuses all extraction.
        items.extractItem(SLOT_ECTO, 1, false);
        setChanged();
    }

    private void pushEnergy(Level level, BlockPos pos, int availableAtTickStart) {
        // Output is capped by the per-tick limit, the tick-start snapshot and what is stored now.
        int remainingOutput = Math.min(MAX_OUTPUT_PER_TICK,
                Math.min(availableAtTickStart, energyStorage.getEnergyStored()));
        if (remainingOutput <= 0) {
            return;
        }

        // Faces are tried in Direction enum order, so earlier faces get energy first when output
        // is short.
        for (Direction direction : Direction.values()) {
            if (remainingOutput <= 0) {
                break;
            }

            BlockPos targetPos = pos.relative(direction);
            // Asks the neighbour for its energy handler on the face that touches this block.
            IEnergyStorage target = level.getCapability(Capabilities.EnergyStorage.BLOCK, targetPos, direction.getOpposite());
            if (target == null) {
                continue;
            }

            // Simulate first, then really remove only what the neighbour accepted, so no energy is
            // lost on a partial accept.
            int available = energyStorage.extractEnergy(remainingOutput, true);
            if (available <= 0) {
                return;
            }

            int accepted = target.receiveEnergy(available, false);
            if (accepted > 0) {
                energyStorage.extractEnergy(accepted, false);
                remainingOutput -= accepted;
            }
        }
    }

    private static int getBurnTicks(ItemStack stack) {
        // Pure is checked before raw; any other item gives 0, which is what marks it invalid as
        // fuel.
        if (stack.is(ModItems.PURE_ECTOPLASM.get())) {
            return PURE_BURN_TICKS;
        }
        if (stack.is(ModItems.RAW_ECTOPLASM.get())) {
            return RAW_BURN_TICKS;
        }
        return 0;
    }

    public void dropInventory(ServerLevel level) {
        ItemStack ecto = items.getStackInSlot(SLOT_ECTO);
        if (!ecto.isEmpty()) {
            // Drops a copy and then empties the slot, so the item cannot be dropped twice.
            Containers.dropItemStack(
                    level,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 0.5D,
                    worldPosition.getZ() + 0.5D,
                    ecto.copy()
            );
            items.setStackInSlot(SLOT_ECTO, ItemStack.EMPTY);
        }
    }

    private static int getHauntPerBurn(ItemStack stack) {
        return stack.is(ModItems.PURE_ECTOPLASM.get())
                ? PURE_HAUNT_PER_BURN
                : stack.is(ModItems.RAW_ECTOPLASM.get()) ? RAW_HAUNT_PER_BURN : 0;
    }

    private static int getBaseGeneration(ItemStack stack) {
        if (stack.is(ModItems.PURE_ECTOPLASM.get())) {
            return PURE_BASE_FE_PER_TICK;
        }
        if (stack.is(ModItems.RAW_ECTOPLASM.get())) {
            return RAW_BASE_FE_PER_TICK;
        }
        return 0;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Absent tags leave the current values in place.
        if (tag.contains(ENERGY_TAG)) {
            energyStorage.deserializeNBT(registries, tag.get(ENERGY_TAG));
        }
        if (tag.contains(ITEMS_TAG)) {
            items.deserializeNBT(registries, tag.getCompound(ITEMS_TAG));
        }
        // Negative saved values are clamped to 0.
        burnTicksRemaining = Math.max(0, tag.getInt(BURN_TICKS_TAG));
        baseGenerationPerTick = Math.max(0, tag.getInt(BASE_GENERATION_TAG));
        // Saves without a haunt value derive it from the fuel's base generation.
        int legacyHaunt = baseGenerationPerTick == PURE_BASE_FE_PER_TICK ? PURE_HAUNT_PER_BURN
                : baseGenerationPerTick == RAW_BASE_FE_PER_TICK ? RAW_HAUNT_PER_BURN : 0;
        // The haunt value is kept only while a burn is running and is clamped to 0–3; an idle
        // generator always loads with 0.
        hauntPerBurn = burnTicksRemaining > 0
                ? Mth.clamp(tag.contains(BURN_HAUNT_TAG) ? tag.getInt(BURN_HAUNT_TAG) : legacyHaunt, 0, PURE_HAUNT_PER_BURN)
                : 0;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(ENERGY_TAG, energyStorage.serializeNBT(registries));
        tag.put(ITEMS_TAG, items.serializeNBT(registries));
        tag.putInt(BURN_TICKS_TAG, burnTicksRemaining);
        tag.putInt(BASE_GENERATION_TAG, baseGenerationPerTick);
        tag.putInt(BURN_HAUNT_TAG, hauntPerBurn);
    }

    /**
     * Inner (non-static) class, so setChanged here marks the owning block entity dirty.
     */
    private final class GeneratorEnergyStorage extends EnergyStorage {
        private GeneratorEnergyStorage(int capacity, int maxExtract) {
            super(capacity, 0, maxExtract);
        }

        private int generate(int amount) {
            // Clamped to free space, with negative amounts treated as 0: at 199,990 FE stored, a
            // request of 25 adds only 10.
            int accepted = Math.min(capacity - energy, Math.max(0, amount));
            if (accepted > 0) {
                energy += accepted;
                setChanged();
            }
            return accepted;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (extracted > 0 && !simulate) {
                setChanged();
            }
            return extracted;
        }
    }
}
