// Stand-in for net.minecraft.world.level.material.Fluid, not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public abstract class Fluid {
    private final Holder.Reference<Fluid> holder = ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).createIntrinsicHolder(this);
    private FluidState defaultState;

    /**
     * One lazily made state without properties; the game's flowing fluids have level and falling
     * states.
     */
    public FluidState defaultFluidState() { if (defaultState == null) defaultState = new FluidState(this); return defaultState; }
    public boolean isSource(FluidState state) { return false; }
    public Item getBucket() { return Items.AIR; }
    public boolean isSame(Fluid other) { return other == this; }
    public boolean is(TagKey<Fluid> tag) { return holder.is(tag); }
    public Holder.Reference<Fluid> builtInRegistryHolder() { return holder; }
    @Override public String toString() { return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}"; }
}
