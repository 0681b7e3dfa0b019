/*
 * Block entity shared by ecto tanks and pipes. Each one holds a single FluidTank whose capacity is
 * fixed at construction by whether the block is a pipe and whether it is purified. Each face has a
 * mode cycled through normal, input, output and disabled. The per-side handlers check these modes
 * to refuse fill or drain, but only on pipes. Pipes also have a per-tick rate, tracked separately
 * for filling and draining and reset lazily on the first access in a new tick. Tank changes, mode
 * changes and loads are reported to EctoFluidNetworks, which gets the entity on server load and
 * loses it on removal.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.block.EctoPipeBlock;
import com.meldevel.mortalexpansion.fluid.EctoFluidNetworks;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class EctoFluidBlockEntity extends BlockEntity {
    public static final int NORMAL = 0;
    public static final int INPUT = 1;
    public static final int OUTPUT = 2;
    public static final int DISABLED = 3;

    /**
     * Indexed by Direction ordinal. handlers has a seventh slot, index 6, for the null side. Each
     * handler is built on first request and cached.
     */
    private final byte[] modes = new byte[6];
    private final IFluidHandler[] handlers = new IFluidHandler[7];
    public final FluidTank tank;
    /**
     * Game tick that filled and drained belong to. filled counts executed fills; drained counts
     * executed drains plus reserve calls.
     */
    private long budgetTick = Long.MIN_VALUE;
    private int filled;
    private int drained;

    public EctoFluidBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ECTO_FLUID.get(), pos, state);
        tank = new FluidTank(capacity(state)) {
            @Override
            protected void onContentsChanged() {
                setChanged();
                EctoFluidNetworks.changed(EctoFluidBlockEntity.this);
            }
        };
    }

    public static boolean pipe(BlockState state) {
        return state.getBlock() instanceof EctoPipeBlock;
    }

    public static boolean purified(BlockState state) {
        return state.is(ModBlocks.PURIFIED_ECTANK.get()) || state.is(ModBlocks.PURIFIED_ECTO_PIPE.get());
    }

    public static int capacity(BlockState state) {
        // Pipe 2000 or 8000 when purified, tank 16000 or 64000 when purified.
        return pipe(state) ? (purified(state) ? 8000 : 2000) : (purified(state) ? 64000 : 16000);
    }

    public boolean isPipe() {
        return pipe(getBlockState());
    }

    public int rate() {
        // Amount a pipe may accept and, separately, give out per tick. Tanks ignore it.
        return purified(getBlockState()) ? 2000 : 500;
    }

    public int mode(Direction side) {
        return modes[side.ordinal()];
    }

    public void cycle(Direction side) {
        // Wraps after DISABLED back to NORMAL. The network is invalidated and then told of the
        // change so it can rebuild around the new mode.
        modes[side.ordinal()] = (byte) ((mode(side) + 1) % 4);
        setChanged();
        EctoFluidNetworks.invalidate(this);
        EctoFluidNetworks.changed(this);
    }

    private void budget() {
        long now = level == null ? 0 : level.getGameTime();
        // Resets both counters the first time any method sees a new game tick.
        if (budgetTick != now) {
            budgetTick = now;
            filled = 0;
            drained = 0;
        }
    }

    public int remaining() {
        budget();
        // Drain allowance left this tick. For example, a purified pipe (2000) that has drained
        // 1500 has 500 left. Tanks are unlimited.
        return isPipe() ? Math.max(0, rate() - drained) : Integer.MAX_VALUE;
    }

    /**
     * Claims part of this tick's drain budget without moving fluid, reducing what remaining and
     * the drain handlers allow afterwards.
     */
    public void reserve(int amount) {
        budget();
        drained += amount;
    }

    public IFluidHandler handler(Direction side) {
        // The null side bypasses mode checks.
        int index = side == null ? 6 : side.ordinal();
        if (handlers[index] != null) {
            return handlers[index];
        }
        return handlers[index] = new IFluidHandler() {
            @Override
            public int getTanks() {
                return 1;
            }

            @Override
            public FluidStack getFluidInTank(int index) {
                return tank.getFluidInTank(index);
            }

            @Override
            public int getTankCapacity(int index) {
                return tank.getTankCapacity(index);
            }

            @Override
            public boolean isFluidValid(int index, FluidStack fluid) {
                return tank.isFluidValid(index, fluid);
            }

            private boolean fillAllowed() {
                return side == null || !isPipe() || (mode(side) != OUTPUT && mode(side) != DISABLED);
            }

            private boolean drainAllowed() {
                return side == null || !isPipe() || (mode(side) != INPUT && mode(side) != DISABLED);
            }

            @Override
            public int fill(FluidStack fluid, FluidAction action) {
                if (!fillAllowed() || fluid.isEmpty()) {
                    return 0;
                }
                budget();
                // For example, a plain pipe (500) that has already filled 300 accepts at most 200
                // of an 800 offer. Only executed fills count, so simulating spends no budget.
                int limit = isPipe() ? Math.max(0, rate() - filled) : Integer.MAX_VALUE;
                int accepted = tank.fill(fluid.copyWithAmount(Math.min(limit, fluid.getAmount())), action);
                if (action.execute()) {
                    filled += accepted;
                }
                return accepted;
            }

            @Override
            public FluidStack drain(FluidStack fluid, FluidAction action) {
                // The fluid and its components must match the tank's before the request goes to
                // the amount-based drain, which applies the budget.
                if (!drainAllowed() || fluid.isEmpty() || !FluidStack.isSameFluidSameComponents(fluid, tank.getFluid())) {
                    return FluidStack.EMPTY;
                }
                return drain(fluid.getAmount(), action);
            }

            @Override
            public FluidStack drain(int amount, FluidAction action) {
                if (!drainAllowed()) {
                    return FluidStack.EMPTY;
                }
                budget();
                // Limited by remaining(), so reserve calls and earlier drains this tick both
                // shrink the result.
                FluidStack result = tank.drain(Math.min(amount, remaining()), action);
                if (action.execute()) {
                    drained += result.getAmount();
                }
                return result;
            }
        };
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server-side entities join a network.
        if (level instanceof ServerLevel) {
            EctoFluidNetworks.add(this);
        }
    }

    @Override
    public void setRemoved() {
        EctoFluidNetworks.remove(this);
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
        tag.putByteArray("Modes", modes);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.readFromNBT(registries, tag.getCompound("Tank"));
        // Cuts a saved amount down to the capacity this block's state gives.
        if (tank.getFluidAmount() > tank.getCapacity()) {
            tank.setFluid(tank.getFluid().copyWithAmount(tank.getCapacity()));
        }
        byte[] saved = tag.getByteArray("Modes");
        for (int i = 0; i < 6; i++) {
            // Missing or out-of-range mode bytes fall back to NORMAL.
            modes[i] = i < saved.length && saved[i] >= NORMAL && saved[i] <= DISABLED ? saved[i] : NORMAL;
        }
        EctoFluidNetworks.changed(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data, tank and modes, to clients.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
