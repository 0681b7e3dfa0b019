/*
 * Registers block entity types under "mortal_expansion", binding each block entity factory to the
 * blocks allowed to host it. Each supplier resolves its blocks through ModBlocks.X.get() when the
 * registry event runs, so those blocks must already be registered by then. Several types serve
 * more than one block (tanks and pipes, plain and purified dreamcatchers, the two furnaces). One
 * class, AltarOfPurityBlockEntity, backs two separate types through two different factories.
 * register(IEventBus) hooks the whole set onto the mod bus.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.blockentity.DreamcatcherBlockEntity;
import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.blockentity.EnchantmentGeneratorBlockEntity;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.blockentity.PurificationWardBlockEntity;
import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.blockentity.WispLanternBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    private ModBlockEntities() {}

    /**
     * Entries are added by the static fields below at class load, ahead of register(modBus)
     * attaching this register to the bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "mortal_expansion");

    /**
     * One fluid block entity type is shared by both tank variants and both pipe variants. A new
     * tank or pipe block must be added to this list, or the type will not accept that block.
     * build(null) registers the type without a data-fixer type, which every entry here does.
     */
    public static final Supplier<BlockEntityType<EctoFluidBlockEntity>> ECTO_FLUID =
            BLOCK_ENTITY_TYPES.register("ecto_fluid",
                    () -> BlockEntityType.Builder.of(EctoFluidBlockEntity::new,
                            ModBlocks.ECTANK.get(), ModBlocks.PURIFIED_ECTANK.get(),
                            ModBlocks.ECTO_PIPE.get(), ModBlocks.PURIFIED_ECTO_PIPE.get()).build(null));

    /**
     * Hosted only by the golem base block.
     */
    public static final Supplier<BlockEntityType<MortalGolemBaseBlockEntity>> MORTAL_GOLEM_BASE =
            BLOCK_ENTITY_TYPES.register("mortal_golem_base",
                    () -> BlockEntityType.Builder.of(MortalGolemBaseBlockEntity::new,
                            ModBlocks.MORTAL_GOLEM_BASE.get()).build(null));

    /**
     * Hosted only by the wisp-o'-lantern block.
     */
    public static final Supplier<BlockEntityType<WispLanternBlockEntity>> WISP_O_LANTERN =
            BLOCK_ENTITY_TYPES.register("wisp_o_lantern",
                    () -> BlockEntityType.Builder.of(WispLanternBlockEntity::new,
                            ModBlocks.WISP_O_LANTERN.get()).build(null));

    /**
     * The plain and purified dreamcatcher blocks share this type and its entity class.
     */
    public static final Supplier<BlockEntityType<DreamcatcherBlockEntity>> DREAMCATCHER =
            BLOCK_ENTITY_TYPES.register("dreamcatcher",
                    () -> BlockEntityType.Builder.of(DreamcatcherBlockEntity::new,
                            ModBlocks.DREAMCATCHER.get(), ModBlocks.PURIFIED_DREAMCATCHER.get()).build(null));

    /**
     * Uses the static factory AltarOfPurityBlockEntity::impurity rather than the constructor, so
     * this type and ALTAR_OF_PURITY share one class. An instanceof check matches both, so telling
     * them apart requires comparing the BlockEntityType.
     */
    public static final Supplier<BlockEntityType<AltarOfPurityBlockEntity>> ALTAR_OF_IMPURITY =
            BLOCK_ENTITY_TYPES.register("altar_of_impurity",
                    () -> BlockEntityType.Builder.of(AltarOfPurityBlockEntity::impurity,
                            ModBlocks.ALTAR_OF_IMPURITY.get()).build(null));

    /**
     * The purity altar uses the plain constructor; its block must not also be listed under
     * ALTAR_OF_IMPURITY.
     */
    public static final Supplier<BlockEntityType<AltarOfPurityBlockEntity>> ALTAR_OF_PURITY =
            BLOCK_ENTITY_TYPES.register("altar_of_purity",
                    () -> BlockEntityType.Builder.of(AltarOfPurityBlockEntity::new,
                            ModBlocks.ALTAR_OF_PURITY.get()).build(null));

    /**
     * Hosted only by the mortality research station block.
     */
    public static final Supplier<BlockEntityType<MortalityResearchStationBlockEntity>> MORTALITY_RESEARCH_STATION =
            BLOCK_ENTITY_TYPES.register("mortality_research_station",
                    () -> BlockEntityType.Builder.of(MortalityResearchStationBlockEntity::new,
                            ModBlocks.MORTALITY_RESEARCH_STATION.get()).build(null));

    /**
     * Hosted only by the ectchantment machine block.
     */
    public static final Supplier<BlockEntityType<EctchantmentMachineBlockEntity>> ECTCHANTMENT_MACHINE =
            BLOCK_ENTITY_TYPES.register("ectchantment_machine",
                    () -> BlockEntityType.Builder.of(EctchantmentMachineBlockEntity::new,
                            ModBlocks.ECTCHANTMENT_MACHINE.get()).build(null));

    /**
     * Hosted only by the ectoplasmic generator block.
     */
    public static final Supplier<BlockEntityType<EctoplasmicGeneratorBlockEntity>> ECTOPLASMIC_GENERATOR =
            BLOCK_ENTITY_TYPES.register("ectoplasmic_generator",
                    () -> BlockEntityType.Builder.of(EctoplasmicGeneratorBlockEntity::new,
                            ModBlocks.ECTOPLASMIC_GENERATOR.get()).build(null));

    /**
     * Hosted only by the enchantment generator block.
     */
    public static final Supplier<BlockEntityType<EnchantmentGeneratorBlockEntity>> ENCHANTMENT_GENERATOR =
            BLOCK_ENTITY_TYPES.register("enchantment_generator",
                    () -> BlockEntityType.Builder.of(EnchantmentGeneratorBlockEntity::new,
                            ModBlocks.ENCHANTMENT_GENERATOR.get()).build(null));

    /**
     * Hosted only by the purification station block.
     */
    public static final Supplier<BlockEntityType<PurificationStationBlockEntity>> PURIFICATION_STATION =
            BLOCK_ENTITY_TYPES.register("purification_station",
                    () -> BlockEntityType.Builder.of(PurificationStationBlockEntity::new,
                            ModBlocks.PURIFICATION_STATION.get()).build(null));

    /**
     * Hosted only by the purification ward block.
     */
    public static final Supplier<BlockEntityType<PurificationWardBlockEntity>> PURIFICATION_WARD =
            BLOCK_ENTITY_TYPES.register("purification_ward",
                    () -> BlockEntityType.Builder.of(PurificationWardBlockEntity::new,
                            ModBlocks.PURIFICATION_WARD.get()).build(null));

    /**
     * Hosted only by the grave block.
     */
    public static final Supplier<BlockEntityType<GraveBlockEntity>> GRAVE =
            BLOCK_ENTITY_TYPES.register("grave",
                    () -> BlockEntityType.Builder.of(GraveBlockEntity::new,
                            ModBlocks.GRAVE.get()).build(null));

    /**
     * The haunt furnace and haint furnace blocks share this single type and its entity class.
     */
    public static final Supplier<BlockEntityType<HauntFurnaceBlockEntity>> HAUNT_FURNACE =
            BLOCK_ENTITY_TYPES.register("haunt_furnace",
                    () -> BlockEntityType.Builder.of(HauntFurnaceBlockEntity::new,
                            ModBlocks.HAUNT_FURNACE.get(), ModBlocks.HAINT_FURNACE.get()).build(null));

    /**
     * Hosted only by the spiritwell block.
     */
    public static final Supplier<BlockEntityType<SpiritwellBlockEntity>> SPIRITWELL =
            BLOCK_ENTITY_TYPES.register("spiritwell",
                    () -> BlockEntityType.Builder.of(SpiritwellBlockEntity::new,
                            ModBlocks.SPIRITWELL.get()).build(null));

    /**
     * Attaches the deferred register to the mod event bus; the suppliers above run when the block
     * entity type registry event fires.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITY_TYPES.register(modBus);
    }
}
