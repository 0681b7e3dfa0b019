// Stand-in for net.minecraft.world.item.Items, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Items {
    /**
     * AIR is a plain Item in this stub, while Minecraft registers an AirItem tied to the air
     * block.
     */
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item STONE = reg("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item COBBLESTONE = reg("cobblestone", new BlockItem(Blocks.COBBLESTONE, new Item.Properties()));
    public static final Item DIRT = reg("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item GRASS_BLOCK = reg("grass_block", new BlockItem(Blocks.GRASS_BLOCK, new Item.Properties()));
    public static final Item OAK_PLANKS = reg("oak_planks", new BlockItem(Blocks.OAK_PLANKS, new Item.Properties()));
    public static final Item GLASS = reg("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item BEACON = reg("beacon", new BlockItem(Blocks.BEACON, new Item.Properties()));
    public static final Item BONE_BLOCK = reg("bone_block", new BlockItem(Blocks.BONE_BLOCK, new Item.Properties()));
    public static final Item CARVED_PUMPKIN = reg("carved_pumpkin", new BlockItem(Blocks.CARVED_PUMPKIN, new Item.Properties()));
    public static final Item CAULDRON = reg("cauldron", new BlockItem(Blocks.CAULDRON, new Item.Properties()));
    public static final Item CRAFTING_TABLE = reg("crafting_table", new BlockItem(Blocks.CRAFTING_TABLE, new Item.Properties()));
    public static final Item ENCHANTING_TABLE = reg("enchanting_table", new BlockItem(Blocks.ENCHANTING_TABLE, new Item.Properties()));
    public static final Item GLOW_LICHEN = reg("glow_lichen", new BlockItem(Blocks.GLOW_LICHEN, new Item.Properties()));
    public static final Item AMETHYST_SHARD = reg("amethyst_shard", new Item(new Item.Properties()));
    public static final Item BONE = reg("bone", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = reg("bone_meal", new Item(new Item.Properties()));
    public static final Item BOOK = reg("book", new Item(new Item.Properties()));
    public static final Item BREAD = reg("bread", new Item(new Item.Properties()));
    public static final Item COAL = reg("coal", new Item(new Item.Properties()));
    public static final Item DIAMOND = reg("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = reg("emerald", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = reg("gold_ingot", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = reg("netherite_ingot", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = reg("nether_star", new Item(new Item.Properties()));
    public static final Item RAW_IRON = reg("raw_iron", new Item(new Item.Properties()));
    public static final Item REDSTONE = reg("redstone", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = reg("rotten_flesh", new Item(new Item.Properties()));
    public static final Item STICK = reg("stick", new Item(new Item.Properties()));
    public static final Item STRING = reg("string", new Item(new Item.Properties()));
    /**
     * OBSIDIAN through VINE are plain Items in this stub, with no block attached, while Minecraft
     * registers each of them as a BlockItem for its block.
     */
    public static final Item OBSIDIAN = reg("obsidian", new Item(new Item.Properties()));
    public static final Item GRINDSTONE = reg("grindstone", new Item(new Item.Properties()));
    public static final Item MOSS_BLOCK = reg("moss_block", new Item(new Item.Properties()));
    public static final Item SMITHING_TABLE = reg("smithing_table", new Item(new Item.Properties()));
    public static final Item SOUL_LANTERN = reg("soul_lantern", new Item(new Item.Properties()));
    public static final Item VINE = reg("vine", new Item(new Item.Properties()));
    /**
     * These three are plain Items in this stub, while Minecraft uses EnchantedBookItem,
     * SplashPotionItem and LingeringPotionItem.
     */
    public static final Item ENCHANTED_BOOK = reg("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item SPLASH_POTION = reg("splash_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item LINGERING_POTION = reg("lingering_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = reg("netherite_upgrade_smithing_template", new Item(new Item.Properties()));
    public static final Item SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE = reg("sentry_armor_trim_smithing_template", new Item(new Item.Properties()));
    public static final Item FLOW_ARMOR_TRIM_SMITHING_TEMPLATE = reg("flow_armor_trim_smithing_template", new Item(new Item.Properties()));
    public static final Item BUCKET = reg("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = reg("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * A plain Item with durability in this stub, while Minecraft uses ShieldItem.
     */
    public static final Item SHIELD = reg("shield", new Item(new Item.Properties().durability(336)));
    public static final Item IRON_SWORD = reg("iron_sword", new SwordItem(Tiers.IRON, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, new Item.Properties().attributes(SwordItem.createAttributes(Tiers.DIAMOND, 3, -2.4F))));
    public static final Item IRON_PICKAXE = reg("iron_pickaxe", new PickaxeItem(Tiers.IRON, new Item.Properties().attributes(PickaxeItem.createAttributes(Tiers.IRON, 1, -2.8F))));
    public static final Item IRON_HOE = reg("iron_hoe", new HoeItem(Tiers.IRON, new Item.Properties().attributes(HoeItem.createAttributes(Tiers.IRON, -2, -1))));
    public static final Item IRON_HELMET = reg("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15))));
    public static final Item DIAMOND_CHESTPLATE = reg("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(33))));

    private static Item reg(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
