// Stand-in for net.minecraft.world.level.block.Blocks, not the real class.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission().noLootTable()));
    public static final Block STONE = register("stone", new Block(stone(1.5F, 6)));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(3, 6)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(stone(2, 6)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(stone(2, 6)));
    /**
     * Plain Block, so it neither spreads nor has a snowy state; Minecraft registers a GrassBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F)));
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F)));
    /**
     * Plain Blocks, so sand, red sand and gravel never fall here as they do in Minecraft.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F)));
    public static final Block SANDSTONE = register("sandstone", new Block(stone(0.8F, 0.8F)));
    public static final Block RED_SANDSTONE = register("red_sandstone", new Block(stone(0.8F, 0.8F)));
    public static final Block DIAMOND_ORE = register("diamond_ore", new DropExperienceBlock(UniformInt.of(3, 7), stone(3, 3)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new DropExperienceBlock(UniformInt.of(3, 7), stone(4.5F, 3)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(stone(5, 6)));
    public static final Block BONE_BLOCK = register("bone_block", new RotatedPillarBlock(stone(2, 2)));
    /**
     * Plain Block, so standing on it does no damage; Minecraft uses MagmaBlock.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(stone(0.5F, 0.5F).lightLevel(s -> 3)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, liquid().lightLevel(s -> 15)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wood(2)));
    public static final Block BIRCH_LOG = register("birch_log", new RotatedPillarBlock(wood(2)));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new RotatedPillarBlock(wood(2)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood(2).strength(2, 3)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(new TreeGrower("oak", Optional.empty(), Optional.of(ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("oak"))), Optional.empty()),
            Properties.of().noCollission().instabreak().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.ofFullCopy(OAK_PLANKS)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(wood(2).strength(2, 3)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(wood(2).strength(2, 3)));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK, wood(2).strength(2, 3)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, wood(3).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK, wood(3).noOcclusion()));
    public static final Block OAK_PRESSURE_PLATE = register("oak_pressure_plate", new PressurePlateBlock(BlockSetType.OAK, wood(0.5F).noCollission().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollission().strength(0.5F).pushReaction(PushReaction.DESTROY)));
    /**
     * Plain Blocks, so using them opens no menu; Minecraft registers CraftingTableBlock and
     * SmithingTableBlock.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(wood(2.5F)));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(wood(2.5F)));
    public static final Block CRAFTER = register("crafter", new CrafterBlock(stone(1.5F, 3.5F)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(stone(3.5F, 3.5F).lightLevel(s -> s.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0)));
    /**
     * Plain Blocks with no block entity; Minecraft's enchanting table and beacon are entity blocks
     * with their own menus.
     */
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(stone(5, 1200).lightLevel(s -> 7)));
    public static final Block BEACON = register("beacon", new Block(Properties.of().strength(3).lightLevel(s -> 15).noOcclusion()));
    /**
     * Plain Block, so it cannot be filled; Minecraft uses CauldronBlock with its interactions.
     */
    public static final Block CAULDRON = register("cauldron", new Block(stone(2, 2).noOcclusion()));
    public static final Block WATER_CAULDRON = register("water_cauldron", new LayeredCauldronBlock(Properties.ofFullCopy(CAULDRON)));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(true, 1, wood(2).lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion()));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(false, 2, wood(2).lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0).noOcclusion()));
    /**
     * Plain Blocks, so fire neither spreads nor burns out; Minecraft uses FireBlock and
     * SoulFireBlock.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 15).pushReaction(PushReaction.DESTROY)));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 10).pushReaction(PushReaction.DESTROY)));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new CarvedPumpkinBlock(Properties.of().strength(1).pushReaction(PushReaction.DESTROY)));
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new CarvedPumpkinBlock(Properties.of().strength(1).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY)));
    public static final Block WHEAT = register("wheat", new CropBlock(plant()));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(plant()));
    public static final Block GLOW_LICHEN = register("glow_lichen", new GlowLichenBlock(Properties.of().replaceable().noCollission().strength(0.2F).lightLevel(s -> 7).pushReaction(PushReaction.DESTROY)));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(Properties.of().noCollission().instabreak().pushReaction(PushReaction.DESTROY)));
    public static final Block REDSTONE_TORCH = register("redstone_torch", new RedstoneTorchBlock(Properties.of().noCollission().instabreak().lightLevel(s -> s.getValue(RedstoneTorchBlock.LIT) ? 7 : 0).pushReaction(PushReaction.DESTROY)));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new RedstoneWallTorchBlock(Properties.ofFullCopy(REDSTONE_TORCH)));
    public static final Block PISTON = register("piston", new PistonBaseBlock(false, stone(1.5F, 1.5F).pushReaction(PushReaction.BLOCK)));

    private static Properties stone(float hardness, float resistance) { return Properties.of().strength(hardness, resistance).requiresCorrectToolForDrops(); }
    private static Properties wood(float hardness) { return Properties.of().strength(hardness).sound(SoundType.WOOD); }
    private static Properties liquid() { return Properties.of().replaceable().noCollission().strength(100).pushReaction(PushReaction.DESTROY).noLootTable().liquid(); }
    private static Properties plant() { return Properties.of().noCollission().instabreak().pushReaction(PushReaction.DESTROY); }
    private static <T extends Block> T register(String name, T block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
