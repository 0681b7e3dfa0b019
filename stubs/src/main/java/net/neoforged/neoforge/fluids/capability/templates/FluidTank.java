// Stand-in for net.neoforged.neoforge.fluids.capability.templates.FluidTank, not the real class.
package net.neoforged.neoforge.fluids.capability.templates;

import java.util.function.Predicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    protected final Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) { this(capacity, e -> true); }
    public FluidTank(int capacity, Predicate<FluidStack> validator) { this.capacity = capacity; this.validator = validator; }

    public int getCapacity() { return capacity; }
    public FluidStack getFluid() { return fluid; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public boolean isEmpty() { return fluid.isEmpty(); }
    public void setFluid(FluidStack stack) { fluid = stack; }
    public boolean isFluidValid(FluidStack stack) { return validator.test(stack); }

    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return fluid; }
    @Override public int getTankCapacity(int tank) { return capacity; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return isFluidValid(stack); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource)) return 0;
        if (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (filled > 0 && action.execute()) {
            fluid = fluid.isEmpty() ? resource.copyWithAmount(filled) : fluid.copyWithAmount(fluid.getAmount() + filled);
            onContentsChanged();
        }
        return Math.max(filled, 0);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, fluid) ? FluidStack.EMPTY : drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack result = fluid.copyWithAmount(drained);
        if (action.execute()) {
            fluid = fluid.copyWithAmount(fluid.getAmount() - drained);
            onContentsChanged();
        }
        return result;
    }

    protected void onContentsChanged() {}

    /**
     * Reads only id and amount and ignores the provider, while NeoForge parses the full stack,
     * components included.
     */
    public FluidTank readFromNBT(HolderLookup.Provider provider, CompoundTag tag) {
        fluid = tag.contains("id") ? new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("amount")) : FluidStack.EMPTY;
        return this;
    }

    public CompoundTag writeToNBT(HolderLookup.Provider provider, CompoundTag tag) {
        if (!fluid.isEmpty()) {
            tag.putString("id", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
            tag.putInt("amount", fluid.getAmount());
        }
        return tag;
    }
}
