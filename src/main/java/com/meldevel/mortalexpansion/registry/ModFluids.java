/*
 * Registers three custom liquids, each as a FluidType plus a source fluid and a flowing fluid. It
 * also links each liquid to a bucket, a placed block and a cauldron. Each fluid's properties refer
 * to its own type and to the holders of both its source and flowing forms. This works because the
 * suppliers run only at registry time, after every static field here has been assigned. register()
 * must be called on the mod bus so that both registers and the cauldron listener take part in
 * loading.
 */
package com.meldevel.mortalexpansion.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.RegisterCauldronFluidContentEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluids {
    private ModFluids() {}

    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES,
                    "mortal_expansion");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(BuiltInRegistries.FLUID, "mortal_expansion");

    /**
     * Compared with the others, liquid ectoplasm is the densest (1150) and thickest (2600). Holy
     * water sits in the middle at 1000/1000, and purified ectoplasm is the lightest and thinnest
     * at 950/700.
     */
    public static final DeferredHolder<FluidType,
            FluidType>
            LIQUID_ECTOPLASM_TYPE = FLUID_TYPES.register("liquid_ectoplasm", () ->
                    new FluidType(
                            FluidType.Properties.create()
                                    .density(1150)
                                    .viscosity(2600)));

    public static final DeferredHolder<FluidType,
            FluidType> HOLY_WATER_TYPE =
            FLUID_TYPES.register("holy_water", () -> new FluidType(
                    FluidType.Properties.create()
                            .density(1000)
                            .viscosity(1000)));

    public static final DeferredHolder<FluidType,
            FluidType> PURIFIED_ECTOPLASM_TYPE =
            FLUID_TYPES.register("purified_ectoplasm", () -> new FluidType(
                    FluidType.Properties.create()
                            .density(950)
                            .viscosity(700)));

    /**
     * Every liquid needs a pair of fluids: the Source placed by a bucket and the Flowing form it
     * spreads into. Both members of a pair are built from the same helper, so their settings
     * match.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> LIQUID_ECTOPLASM =
            FLUIDS.register("liquid_ectoplasm", () -> new BaseFlowingFluid.Source(liquidEctoplasmProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_LIQUID_ECTOPLASM =
            FLUIDS.register("flowing_liquid_ectoplasm", () -> new BaseFlowingFluid.Flowing(liquidEctoplasmProperties()));

    public static final DeferredHolder<Fluid, FlowingFluid> HOLY_WATER =
            FLUIDS.register("holy_water", () -> new BaseFlowingFluid.Source(holyWaterProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_HOLY_WATER =
            FLUIDS.register("flowing_holy_water", () -> new BaseFlowingFluid.Flowing(holyWaterProperties()));

    public static final DeferredHolder<Fluid, FlowingFluid> PURIFIED_ECTOPLASM =
            FLUIDS.register("purified_ectoplasm", () -> new BaseFlowingFluid.Source(purifiedEctoplasmProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_PURIFIED_ECTOPLASM =
            FLUIDS.register("flowing_purified_ectoplasm", () -> new BaseFlowingFluid.Flowing(purifiedEctoplasmProperties()));

    /**
     * Called once for the source and once for the flowing fluid, giving each its own Properties
     * instance. The bucket and block holders from ModItems and ModBlocks are passed unresolved, so
     * those registers only need to exist by registry time.
     */
    private static BaseFlowingFluid.Properties liquidEctoplasmProperties() {
        // The level drops by 2 per block, starting from a source level of 8. Neighbouring blocks
        // therefore reach 6, 4 and 2, and the liquid stops about three blocks out, against seven
        // for a drop of 1. tickRate 18 also makes it spread far more slowly than holy water at 5
        // or purified ectoplasm at 2.
        return new BaseFlowingFluid.Properties(LIQUID_ECTOPLASM_TYPE, LIQUID_ECTOPLASM, FLOWING_LIQUID_ECTOPLASM)
                .bucket(ModItems.LIQUID_ECTOPLASM_BUCKET)
                .block(ModBlocks.LIQUID_ECTOPLASM_BLOCK)
                .tickRate(18)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2);
    }

    private static BaseFlowingFluid.Properties holyWaterProperties() {
        return new BaseFlowingFluid.Properties(HOLY_WATER_TYPE, HOLY_WATER, FLOWING_HOLY_WATER)
                .bucket(ModItems.HOLY_WATER_BUCKET)
                .block(ModBlocks.HOLY_WATER_BLOCK)
                .tickRate(5)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1);
    }

    private static BaseFlowingFluid.Properties purifiedEctoplasmProperties() {
        return new BaseFlowingFluid.Properties(PURIFIED_ECTOPLASM_TYPE, PURIFIED_ECTOPLASM, FLOWING_PURIFIED_ECTOPLASM)
                .bucket(ModItems.PURIFIED_ECTOPLASM_BUCKET)
                .block(ModBlocks.PURIFIED_ECTOPLASM_BLOCK)
                .tickRate(2)
                .slopeFindDistance(6)
                .levelDecreasePerBlock(1);
    }

    /**
     * 1000 is one bucket in millibuckets. A null level property makes each cauldron either
     * completely full or empty, with no partial levels.
     */
    private static void registerCauldronFluids(RegisterCauldronFluidContentEvent event) {
        event.register(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get(), LIQUID_ECTOPLASM.get(), 1000, null);
        event.register(ModBlocks.HOLY_WATER_CAULDRON.get(), HOLY_WATER.get(), 1000, null);
        event.register(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get(), PURIFIED_ECTOPLASM.get(), 1000, null);
    }

    /**
     * The cauldron listener reads the fluid holders with get(), so it relies on both registers
     * having been attached here and filled before its event fires.
     */
    public static void register(IEventBus modBus) {
        FLUID_TYPES.register(modBus);
        FLUIDS.register(modBus);
        modBus.addListener(ModFluids::registerCauldronFluids);
    }
}
