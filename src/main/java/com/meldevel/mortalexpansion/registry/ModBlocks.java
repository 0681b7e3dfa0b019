/*
 * Declares blocks for the "mortal_expansion" namespace as DeferredBlock holders in one NeoForge
 * DeferredRegister, each pairing a registry name with a factory and a BlockBehaviour.Properties
 * that is usually a full copy of a vanilla block, then adjusted. Nothing is constructed when this
 * class loads: the factories run only after register hands BLOCKS to the mod event bus and the
 * block registry event fires. Calling get() on any holder is therefore only valid after that
 * point. Some factories read other holders (planks, fluids) while they run, so they depend on
 * those entries already existing.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.block.AltarOfImpurityBlock;
import com.meldevel.mortalexpansion.block.AltarOfPurityBlock;
import com.meldevel.mortalexpansion.block.DreamcatcherBlock;
import com.meldevel.mortalexpansion.block.EctankBlock;
import com.meldevel.mortalexpansion.block.EctoPipeBlock;
import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.block.HaintFurnaceBlock;
import com.meldevel.mortalexpansion.block.HauntFurnaceBlock;
import com.meldevel.mortalexpansion.block.HauntedFarmlandBlock;
import com.meldevel.mortalexpansion.block.HolyWaterLiquidBlock;
import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.block.PurifiedEctoplasmLiquidBlock;
import com.meldevel.mortalexpansion.block.SpiritwellBlock;
import com.meldevel.mortalexpansion.block.SpiritwoodSaplingBlock;
import com.meldevel.mortalexpansion.block.WispLanternBlock;
import com.meldevel.mortalexpansion.worldgen.ModTreeGrowers;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry state; callers reach blocks through the public holders and resolve
 * them with get() once registration has run.
 */
public final class ModBlocks {
    /**
     * Private so the holder class is never instantiated; all access is through the static fields.
     */
    private ModBlocks() {}

    /**
     * Every holder below is added to this one register, so the registry id of each block is this
     * namespace plus the name string given to registerBlock. Changing the namespace or a name
     * changes the id, which breaks saved worlds, models, loot tables and recipes that refer to the
     * old id.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("mortal_expansion");

    /**
     * Copies every stone property, then sets hardness and blast resistance both to 2.0 and turns
     * off occlusion. Without occlusion the block does not cull neighbouring faces, so a partly
     * see-through model does not leave holes in the adjacent blocks.
     */
    public static final DeferredBlock<EctankBlock> ECTANK = BLOCKS.registerBlock(
            "ectank",
            EctankBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(2.0F).noOcclusion());

    /**
     * Same class and identical properties as ECTANK; the two blocks differ only by registry name.
     * Any difference in behaviour has to come from code that checks which holder a block came
     * from.
     */
    public static final DeferredBlock<EctankBlock> PURIFIED_ECTANK = BLOCKS.registerBlock(
            "purified_ectank",
            EctankBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(2.0F).noOcclusion());

    /**
     * Pipe hardness and resistance are 1.5, slightly below the tank's 2.0. noOcclusion keeps a
     * thin pipe model from culling the faces of the blocks it touches.
     */
    public static final DeferredBlock<EctoPipeBlock> ECTO_PIPE = BLOCKS.registerBlock(
            "ecto_pipe",
            EctoPipeBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.5F).noOcclusion());

    /**
     * Shares EctoPipeBlock and the exact properties of ECTO_PIPE; only the registry name separates
     * them.
     */
    public static final DeferredBlock<EctoPipeBlock> PURIFIED_ECTO_PIPE = BLOCKS.registerBlock(
            "purified_ecto_pipe",
            EctoPipeBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).strength(1.5F).noOcclusion());

    /**
     * A full copy of bone block properties, so its hardness, sound and tool needs follow the
     * vanilla bone block.
     */
    public static final DeferredBlock<MortalGolemBaseBlock> MORTAL_GOLEM_BASE = BLOCKS.registerBlock(
            "mortal_golem_base",
            MortalGolemBaseBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.BONE_BLOCK));

    /**
     * Jack o'lantern properties are copied, but the light function is replaced so that every state
     * emits level 4 instead of the vanilla 15.
     */
    public static final DeferredBlock<WispLanternBlock> WISP_O_LANTERN = BLOCKS.registerBlock(
            "wisp_o_lantern",
            WispLanternBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.JACK_O_LANTERN).lightLevel(s -> 4));

    /**
     * Built from empty properties rather than a copy. noCollission lets entities walk through it,
     * noOcclusion avoids culling neighbours, and PushReaction.DESTROY makes a piston break the
     * block instead of moving it.
     */
    public static final DeferredBlock<DreamcatcherBlock> PURIFIED_DREAMCATCHER = BLOCKS.registerBlock(
            "purified_dreamcatcher",
            DreamcatcherBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .noOcclusion()
                    .noCollission()
                    .sound(net.minecraft.world.level.block.SoundType.WOOD)
                    .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));

    /**
     * Identical class and properties to PURIFIED_DREAMCATCHER; any change to one set of properties
     * has to be made to the other by hand to keep them matching.
     */
    public static final DeferredBlock<DreamcatcherBlock> DREAMCATCHER = BLOCKS.registerBlock(
            "dreamcatcher",
            DreamcatcherBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .noOcclusion()
                    .noCollission()
                    .sound(net.minecraft.world.level.block.SoundType.WOOD)
                    .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));

    /**
     * Takes all vanilla farmland properties; its behaviour beyond that comes from
     * HauntedFarmlandBlock.
     */
    public static final DeferredBlock<HauntedFarmlandBlock> HAUNTED_FARMLAND = BLOCKS.registerBlock(
            "haunted_farmland",
            HauntedFarmlandBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.FARMLAND));

    // Spiritwood block family
    public static final DeferredBlock<RotatedPillarBlock> SPIRITWOOD_LOG = BLOCKS.registerBlock(
            "spiritwood_log",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG));

    /**
     * Registered as a plain Block. It must stay above SPIRITWOOD_STAIRS: the stairs factory calls
     * get() on this holder, and the register adds entries in declaration order, so the planks
     * already exist when the stairs are built.
     */
    public static final DeferredBlock<Block> SPIRITWOOD_PLANKS = BLOCKS.registerSimpleBlock(
            "spiritwood_planks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS));

    /**
     * StairBlock takes a base block state for its texture and behaviour, read here from the planks
     * holder inside the factory. Reading it outside the lambda would resolve the holder at class
     * load, before any block exists.
     */
    public static final DeferredBlock<StairBlock> SPIRITWOOD_STAIRS = BLOCKS.registerBlock(
            "spiritwood_stairs",
            props -> new StairBlock(SPIRITWOOD_PLANKS.get().defaultBlockState(), props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS));

    /**
     * Slab, fence and the other family members copy the matching oak block's properties, so
     * hardness, sound and flammability follow oak.
     */
    public static final DeferredBlock<SlabBlock> SPIRITWOOD_SLAB = BLOCKS.registerBlock(
            "spiritwood_slab",
            SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB));

    public static final DeferredBlock<FenceBlock> SPIRITWOOD_FENCE = BLOCKS.registerBlock(
            "spiritwood_fence",
            FenceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE));

    /**
     * WoodType.OAK gives the gate the oak open and close sounds.
     */
    public static final DeferredBlock<FenceGateBlock> SPIRITWOOD_FENCE_GATE = BLOCKS.registerBlock(
            "spiritwood_fence_gate",
            props -> new FenceGateBlock(net.minecraft.world.level.block.state.properties.WoodType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE));

    /**
     * BlockSetType.OAK sets the door's sounds and whether a hand can open it, following the oak
     * door.
     */
    public static final DeferredBlock<DoorBlock> SPIRITWOOD_DOOR = BLOCKS.registerBlock(
            "spiritwood_door",
            props -> new DoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR));

    /**
     * Uses the oak block set like the door, so the trapdoor opens by hand and plays the oak
     * sounds.
     */
    public static final DeferredBlock<TrapDoorBlock> SPIRITWOOD_TRAPDOOR = BLOCKS.registerBlock(
            "spiritwood_trapdoor",
            props -> new TrapDoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR));

    /**
     * The oak block set decides which entities press the plate and which click sounds it plays.
     */
    public static final DeferredBlock<PressurePlateBlock> SPIRITWOOD_PRESSURE_PLATE = BLOCKS.registerBlock(
            "spiritwood_pressure_plate",
            props -> new PressurePlateBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE));

    /**
     * 30 is how many ticks the button stays pressed once used, which is the value used by vanilla
     * wooden buttons.
     */
    public static final DeferredBlock<ButtonBlock> SPIRITWOOD_BUTTON = BLOCKS.registerBlock(
            "spiritwood_button",
            props -> new ButtonBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, 30, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON));

    /**
     * Plain stone-copy block with no custom class, so it has only default block behaviour.
     */
    public static final DeferredBlock<Block> GRAVESTONE = BLOCKS.registerSimpleBlock(
            "gravestone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE));

    /**
     * Both furnaces copy the vanilla furnace properties, including its light function. That light
     * function reads the LIT state property, so each furnace class has to define LIT in its state.
     */
    public static final DeferredBlock<HauntFurnaceBlock> HAUNT_FURNACE = BLOCKS.registerBlock(
            "haunt_furnace",
            HauntFurnaceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.FURNACE));

    /**
     * Same furnace properties as HAUNT_FURNACE, with its own block class.
     */
    public static final DeferredBlock<HaintFurnaceBlock> HAINT_FURNACE = BLOCKS.registerBlock(
            "haint_furnace",
            HaintFurnaceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.FURNACE));

    /**
     * Reuses the vanilla GlowLichenBlock class for its growth and placement on faces. The light
     * function is overridden to 0 in every state, so unlike glow lichen it gives no light.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.GlowLichenBlock> GRAVE_MOSS = BLOCKS.registerBlock(
            "grave_moss",
            net.minecraft.world.level.block.GlowLichenBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.GLOW_LICHEN).lightLevel(s -> 0));

    /**
     * Same stone-copy setup as GRAVESTONE under a separate registry id.
     */
    public static final DeferredBlock<Block> PURIFIED_GRAVESTONE = BLOCKS.registerSimpleBlock(
            "purified_gravestone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE));

    // Purified Spiritwood block family
    public static final DeferredBlock<RotatedPillarBlock> PURIFIED_SPIRITWOOD_LOG = BLOCKS.registerBlock(
            "purified_spiritwood_log",
            RotatedPillarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG));

    /**
     * Must come before PURIFIED_SPIRITWOOD_STAIRS, whose factory reads this holder while it runs.
     */
    public static final DeferredBlock<Block> PURIFIED_SPIRITWOOD_PLANKS = BLOCKS.registerSimpleBlock(
            "purified_spiritwood_planks",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS));

    /**
     * Same pattern as SPIRITWOOD_STAIRS, taking its base state from the purified planks.
     */
    public static final DeferredBlock<StairBlock> PURIFIED_SPIRITWOOD_STAIRS = BLOCKS.registerBlock(
            "purified_spiritwood_stairs",
            props -> new StairBlock(PURIFIED_SPIRITWOOD_PLANKS.get().defaultBlockState(), props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS));

    /**
     * The purified family repeats the spiritwood family's oak-based properties and oak block sets
     * one for one; only the names and the stairs' base block differ.
     */
    public static final DeferredBlock<SlabBlock> PURIFIED_SPIRITWOOD_SLAB = BLOCKS.registerBlock(
            "purified_spiritwood_slab",
            SlabBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB));

    public static final DeferredBlock<FenceBlock> PURIFIED_SPIRITWOOD_FENCE = BLOCKS.registerBlock(
            "purified_spiritwood_fence",
            FenceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE));

    public static final DeferredBlock<FenceGateBlock> PURIFIED_SPIRITWOOD_FENCE_GATE = BLOCKS.registerBlock(
            "purified_spiritwood_fence_gate",
            props -> new FenceGateBlock(net.minecraft.world.level.block.state.properties.WoodType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE));

    public static final DeferredBlock<DoorBlock> PURIFIED_SPIRITWOOD_DOOR = BLOCKS.registerBlock(
            "purified_spiritwood_door",
            props -> new DoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR));

    public static final DeferredBlock<TrapDoorBlock> PURIFIED_SPIRITWOOD_TRAPDOOR = BLOCKS.registerBlock(
            "purified_spiritwood_trapdoor",
            props -> new TrapDoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR));

    public static final DeferredBlock<PressurePlateBlock> PURIFIED_SPIRITWOOD_PRESSURE_PLATE = BLOCKS.registerBlock(
            "purified_spiritwood_pressure_plate",
            props -> new PressurePlateBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE));

    public static final DeferredBlock<ButtonBlock> PURIFIED_SPIRITWOOD_BUTTON = BLOCKS.registerBlock(
            "purified_spiritwood_button",
            props -> new ButtonBlock(net.minecraft.world.level.block.state.properties.BlockSetType.OAK, 30, props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON));

    // Altars glow only while lit
    public static final DeferredBlock<AltarOfImpurityBlock> ALTAR_OF_IMPURITY = BLOCKS.registerBlock(
            "altar_of_impurity",
            AltarOfImpurityBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 10 : 0));

    /**
     * Light is 10 when LIT is true and 0 otherwise. getValue throws if the state has no LIT
     * property, so AltarOfPurityBlock, like AltarOfImpurityBlock, has to add LIT to its state
     * definition.
     */
    public static final DeferredBlock<AltarOfPurityBlock> ALTAR_OF_PURITY = BLOCKS.registerBlock(
            "altar_of_purity",
            AltarOfPurityBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).lightLevel(s -> s.getValue(BlockStateProperties.LIT) ? 10 : 0));

    /**
     * Hardness, resistance and sound come from the vanilla enchanting table.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.MortalityResearchStationBlock> MORTALITY_RESEARCH_STATION = BLOCKS.registerBlock(
            "mortality_research_station",
            com.meldevel.mortalexpansion.block.MortalityResearchStationBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE));

    /**
     * The machine and both generators copy iron block properties, so they share its hardness,
     * resistance and metal sound.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EctchantmentMachineBlock> ECTCHANTMENT_MACHINE = BLOCKS.registerBlock(
            "ectchantment_machine",
            com.meldevel.mortalexpansion.block.EctchantmentMachineBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));

    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EctoplasmicGeneratorBlock> ECTOPLASMIC_GENERATOR = BLOCKS.registerBlock(
            "ectoplasmic_generator",
            com.meldevel.mortalexpansion.block.EctoplasmicGeneratorBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));

    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EnchantmentGeneratorBlock> ENCHANTMENT_GENERATOR = BLOCKS.registerBlock(
            "enchantment_generator",
            com.meldevel.mortalexpansion.block.EnchantmentGeneratorBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));

    /**
     * Copies beacon properties, including the beacon's fixed light level.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.PurificationWardBlock> PURIFICATION_WARD = BLOCKS.registerBlock(
            "purification_ward",
            com.meldevel.mortalexpansion.block.PurificationWardBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.BEACON));

    /**
     * Same iron block copy as the machines above.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.PurificationStationBlock> PURIFICATION_STATION = BLOCKS.registerBlock(
            "purification_station",
            com.meldevel.mortalexpansion.block.PurificationStationBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));

    /**
     * The ModFluids holder is declared with type FlowingFluid, so get() already gives the
     * FlowingFluid this block needs while it is being constructed. The block is replaceable so
     * placing a block into it overwrites it, and it drops nothing when removed.
     */
    public static final DeferredBlock<net.minecraft.world.level.block.LiquidBlock> LIQUID_ECTOPLASM_BLOCK = BLOCKS.registerBlock(
            "liquid_ectoplasm",
            props -> new net.minecraft.world.level.block.LiquidBlock(com.meldevel.mortalexpansion.registry.ModFluids.LIQUID_ECTOPLASM.get(), props),
            BlockBehaviour.Properties.of()
                    .replaceable()
                    .liquid()
                    .noCollission()
                    .strength(100.0F)
                    .noLootTable());

    /**
     * Same liquid properties as liquid ectoplasm. The ModFluids holder here is also declared
     * with type FlowingFluid.
     */
    public static final DeferredBlock<HolyWaterLiquidBlock> HOLY_WATER_BLOCK = BLOCKS.registerBlock(
            "holy_water",
            props -> new HolyWaterLiquidBlock(ModFluids.HOLY_WATER.get(), props),
            BlockBehaviour.Properties.of()
                    .replaceable()
                    .liquid()
                    .noCollission()
                    .strength(100.0F)
                    .noLootTable());

    /**
     * Same liquid properties as the other two fluid blocks. Its fluid comes from
     * ModFluids.PURIFIED_ECTOPLASM, read inside the factory so the fluid is looked up only when
     * the block is built. A strength of 100 gives it the same hardness as vanilla water.
     */
    public static final DeferredBlock<PurifiedEctoplasmLiquidBlock> PURIFIED_ECTOPLASM_BLOCK = BLOCKS.registerBlock(
            "purified_ectoplasm_fluid",
            props -> new PurifiedEctoplasmLiquidBlock(ModFluids.PURIFIED_ECTOPLASM.get(), props),
            BlockBehaviour.Properties.of()
                    .replaceable()
                    .liquid()
                    .noCollission()
                    .strength(100.0F)
                    .noLootTable());

    /**
     * EctoCauldronBlock takes a boolean as its second argument. Only the holy water cauldron
     * passes true; the ectoplasm and purified ectoplasm cauldrons pass false. All three copy the
     * vanilla cauldron's properties.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EctoCauldronBlock> LIQUID_ECTOPLASM_CAULDRON = BLOCKS.registerBlock(
            "liquid_ectoplasm_cauldron",
            props -> new com.meldevel.mortalexpansion.block.EctoCauldronBlock(props, false),
            BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON));

    /**
     * The only cauldron created with the flag set to true.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EctoCauldronBlock> HOLY_WATER_CAULDRON = BLOCKS.registerBlock(
            "holy_water_cauldron",
            props -> new com.meldevel.mortalexpansion.block.EctoCauldronBlock(props, true),
            BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON));

    /**
     * Built exactly like LIQUID_ECTOPLASM_CAULDRON; only the registry name differs.
     */
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.EctoCauldronBlock> PURIFIED_ECTOPLASM_CAULDRON = BLOCKS.registerBlock(
            "purified_ectoplasm_cauldron",
            props -> new com.meldevel.mortalexpansion.block.EctoCauldronBlock(props, false),
            BlockBehaviour.Properties.ofFullCopy(Blocks.CAULDRON));

    // Spirit Torch (standing)
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.SpiritTorchBlock> SPIRIT_TORCH = BLOCKS.registerBlock(
            "spirit_torch",
            com.meldevel.mortalexpansion.block.SpiritTorchBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.REDSTONE_TORCH));

    // Spirit Wall Torch (wall-mounted)
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.SpiritWallTorchBlock> SPIRIT_WALL_TORCH = BLOCKS.registerBlock(
            "spirit_wall_torch",
            com.meldevel.mortalexpansion.block.SpiritWallTorchBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.REDSTONE_WALL_TORCH));

    // Holy Salt (redstone wire variant)
    public static final DeferredBlock<com.meldevel.mortalexpansion.block.HolySaltWireBlock> HOLY_SALT = BLOCKS.registerBlock(
            "holy_salt",
            com.meldevel.mortalexpansion.block.HolySaltWireBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.REDSTONE_WIRE));

    // Grave block
    public static final DeferredBlock<GraveBlock> GRAVE = BLOCKS.registerBlock(
            "grave",
            GraveBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE));

    // Stone Fence
    public static final DeferredBlock<FenceBlock> STONE_FENCE = BLOCKS.registerBlock(
            "stone_fence",
            FenceBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.STONE));

    // Bloodstone (ore)
    public static final DeferredBlock<DropExperienceBlock> BLOODSTONE_ORE = BLOCKS.registerBlock(
            "bloodstone_ore",
            p -> new DropExperienceBlock(UniformInt.of(3, 7), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE_DIAMOND_ORE));

    /**
     * Drops a random amount of experience from 3 to 7 inclusive, the same range as BLOODSTONE_ORE.
     * This one copies stone diamond ore, so it is softer than the deepslate variant.
     */
    public static final DeferredBlock<DropExperienceBlock> BLOODSTONE_ORE_STONE = BLOCKS.registerBlock(
            "bloodstone_ore_stone",
            p -> new DropExperienceBlock(UniformInt.of(3, 7), p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.DIAMOND_ORE));

    // Spiritwood Leaves
    public static final DeferredBlock<LeavesBlock> SPIRITWOOD_LEAVES = BLOCKS.registerBlock(
            "spiritwood_leaves",
            LeavesBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES));

    // Spiritwood Sapling
    public static final DeferredBlock<SpiritwoodSaplingBlock> SPIRITWOOD_SAPLING = BLOCKS.registerBlock(
            "spiritwood_sapling",
            p -> new SpiritwoodSaplingBlock(ModTreeGrowers.SPIRITWOOD, p),
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SAPLING));

    // Spiritwell
    public static final DeferredBlock<SpiritwellBlock> SPIRITWELL = BLOCKS.registerBlock(
            "spiritwell",
            SpiritwellBlock::new,
            BlockBehaviour.Properties.of()
                    .noCollission()
                    .noOcclusion()
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .pushReaction(PushReaction.BLOCK));

    /**
     * Must be called with the mod event bus during mod construction. If it is not called, no
     * factory above ever runs and every get() on these holders fails.
     */
    public static void register(IEventBus modBus) {
        // Subscribes the register to the bus so the holders fill in when the block registry event
        // fires; the holders cannot be used before that.
        BLOCKS.register(modBus);
    }
}
