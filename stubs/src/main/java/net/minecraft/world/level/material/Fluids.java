// Stand-in for net.minecraft.world.level.material.Fluids, not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {});
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(false)), WATER = register("water", new Vanilla(true)),
            FLOWING_LAVA = register("flowing_lava", new Vanilla(false)), LAVA = register("lava", new Vanilla(true));

    static { ((Vanilla) WATER).twin = FLOWING_WATER; ((Vanilla) FLOWING_WATER).twin = WATER; ((Vanilla) LAVA).twin = FLOWING_LAVA; ((Vanilla) FLOWING_LAVA).twin = LAVA; }

    private static <T extends Fluid> T register(String name, T fluid) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid); }

    private static final class Vanilla extends FlowingFluid {
        private final boolean source;
        private Fluid twin;

        Vanilla(boolean source) { this.source = source; }
        @Override public Fluid getFlowing() { return source ? twin : this; }
        @Override public Fluid getSource() { return source ? this : twin; }
        @Override public boolean isSource(FluidState state) { return source; }
        /**
         * Only the water source gives a water bucket; in the game flowing water does too, and lava
         * gives a lava bucket.
         */
        @Override public Item getBucket() { return this == WATER ? Items.WATER_BUCKET : Items.AIR; }
    }
}
