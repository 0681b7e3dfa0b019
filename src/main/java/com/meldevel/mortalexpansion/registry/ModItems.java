/*
 * Declares every item the mod adds and queues each one on a single NeoForge deferred register for
 * the "mortal_expansion" namespace. Each item gets a DeferredItem handle that the rest of the mod
 * can reference. Most entries are plain block items for blocks held in ModBlocks. The rest are
 * tools, armour, buckets and loose items whose factories take an Item.Properties and set
 * durability, fire resistance, stack size, attack attributes or a dye component on it before
 * building the item. No item is built when the class loads; factories run only after register has
 * attached ITEMS to the mod event bus and the item registry event fires.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.item.AreaShovelItem;
import com.meldevel.mortalexpansion.item.BookOfEctceteraItem;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.meldevel.mortalexpansion.item.GarbArmorItem;
import com.meldevel.mortalexpansion.item.HauntedHoeItem;
import com.meldevel.mortalexpansion.item.HauntedPickaxeItem;
import com.meldevel.mortalexpansion.item.PharaohlScepterItem;
import com.meldevel.mortalexpansion.item.SpectralArmorItem;
import com.meldevel.mortalexpansion.item.SpiritwoodSaplingItem;
import com.meldevel.mortalexpansion.item.TreeAxeItem;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder only: its state is the ITEMS register plus the DeferredItem fields, set in textual
 * order the first time the class is touched.
 */
public final class ModItems {
    private ModItems() {}

    /**
     * Must stay above every field that registers an item. Static initialisers run top to bottom,
     * so a field placed before ITEMS would call registerItem on null and break class
     * initialisation. The names passed below become paths inside this namespace, and each must be
     * unique within the register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("mortal_expansion");

    /**
     * Built by the same constructor with the same single-stack properties as EMF_READER, so this
     * class separates the two readers only by their registry names.
     */
    public static final DeferredItem<EmfReaderItem> PRECISE_EMF_READER =
            ITEMS.registerItem("precise_emf_reader", EmfReaderItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<EmfReaderItem> EMF_READER =
            ITEMS.registerItem("emf_reader", EmfReaderItem::new, new Item.Properties().stacksTo(1));

    /**
     * registerSimpleBlockItem takes the item's name from the block holder's id and builds a plain
     * BlockItem with default properties, so the block and its item share one registry name; the
     * same holds for every simple block item below.
     */
    public static final DeferredItem<BlockItem> WISP_O_LANTERN =
            ITEMS.registerSimpleBlockItem(ModBlocks.WISP_O_LANTERN);

    public static final DeferredItem<BlockItem> PURIFIED_DREAMCATCHER =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_DREAMCATCHER);

    public static final DeferredItem<BlockItem> DREAMCATCHER =
            ITEMS.registerSimpleBlockItem(ModBlocks.DREAMCATCHER);

    /**
     * registerSimpleItem builds a bare Item with default properties, so it stacks to the usual 64
     * and has no special behaviour of its own.
     */
    public static final DeferredItem<Item> ECTOTHREAD =
            ITEMS.registerSimpleItem("ectothread");

    // Ghost Garb — dyed armour set built on GarbArmorItem.
    public static final DeferredItem<ArmorItem> GHOST_GARB_HELMET =
            garb("ghost_garb_helmet", ArmorItem.Type.HELMET);
    /**
     * Ghost Garb pieces take the two-argument garb, which supplies the GHOST_GARB material and
     * default colour, so only the name and slot vary per piece.
     */
    public static final DeferredItem<ArmorItem> GHOST_GARB_CHESTPLATE =
            garb("ghost_garb_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> GHOST_GARB_LEGGINGS =
            garb("ghost_garb_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> GHOST_GARB_BOOTS =
            garb("ghost_garb_boots", ArmorItem.Type.BOOTS);

    /**
     * Plain ingredient item registered like ECTOTHREAD; its place between the armour sets does not
     * matter, because each entry is keyed by its name.
     */
    public static final DeferredItem<Item> PURIFIED_ECTOTHREAD =
            ITEMS.registerSimpleItem("purified_ectothread");

    // Haint Garb — same durability as Ghost Garb, own material and colour.
    public static final DeferredItem<ArmorItem> HAINT_GARB_HELMET =
            garb("haint_garb_helmet", ArmorItem.Type.HELMET, ModArmorMaterials.HAINT_GARB, 0x3AB3DA);
    /**
     * Material and colour are passed explicitly to the four-argument garb. The same colour value
     * is repeated on all four pieces, so changing one alone leaves a mismatched set.
     */
    public static final DeferredItem<ArmorItem> HAINT_GARB_CHESTPLATE =
            garb("haint_garb_chestplate", ArmorItem.Type.CHESTPLATE, ModArmorMaterials.HAINT_GARB, 0x3AB3DA);
    public static final DeferredItem<ArmorItem> HAINT_GARB_LEGGINGS =
            garb("haint_garb_leggings", ArmorItem.Type.LEGGINGS, ModArmorMaterials.HAINT_GARB, 0x3AB3DA);
    public static final DeferredItem<ArmorItem> HAINT_GARB_BOOTS =
            garb("haint_garb_boots", ArmorItem.Type.BOOTS, ModArmorMaterials.HAINT_GARB, 0x3AB3DA);

    // Spectralite Haint — fire-resistant garb variant. No dye.
    public static final DeferredItem<ArmorItem> SPECTRALITE_HAINT_HELMET =
            spectralHaint("spectralite_haint_helmet", ArmorItem.Type.HELMET);
    /**
     * Built through spectralHaint, so these pieces share the SPECTRALITE material and x65
     * durability of the spectralite armour while staying GarbArmorItem instances.
     */
    public static final DeferredItem<ArmorItem> SPECTRALITE_HAINT_CHESTPLATE =
            spectralHaint("spectralite_haint_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredItem<ArmorItem> SPECTRALITE_HAINT_LEGGINGS =
            spectralHaint("spectralite_haint_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredItem<ArmorItem> SPECTRALITE_HAINT_BOOTS =
            spectralHaint("spectralite_haint_boots", ArmorItem.Type.BOOTS);

    /**
     * Builds a fire-resistant GarbArmorItem on the SPECTRALITE material, with durability equal to
     * the slot's base value times 65. For example, the chestplate gets 16 × 65 = 1040. Unlike
     * garb, it sets no DYED_COLOR component. It uses the registerItem overload without a
     * Properties argument, so the lambda receives the register's default properties.
     */
    private static DeferredItem<ArmorItem> spectralHaint(String name, ArmorItem.Type type) {
        return ITEMS.registerItem(name, p -> new GarbArmorItem(ModArmorMaterials.SPECTRALITE, type,
                p.fireResistant().durability(type.getDurability(65))));
    }

    /**
     * Defaults for the Ghost Garb set: the GHOST_GARB material and 0x80C71F as the stored dye
     * value, forwarded to the full builder.
     */
    private static DeferredItem<ArmorItem> garb(String name, ArmorItem.Type type) {
        return garb(name, type, ModArmorMaterials.GHOST_GARB, 0x80C71F);
    }

    /**
     * Shared builder for the dyed sets. Durability is the slot's base value times 15: helmet 11 ×
     * 15 = 165, chestplate 16 × 15 = 240, leggings 15 × 15 = 225, boots 13 × 15 = 195. Ghost and
     * Haint garb therefore wear out at the same rate.
     */
    private static DeferredItem<ArmorItem> garb(String name, ArmorItem.Type type,
                                                Holder<ArmorMaterial> material,
                                                int colour) {
        // The colour goes into the DYED_COLOR component on the default properties, so every new
        // stack starts already dyed. The false flag in DyedItemColor hides the colour line from
        // the tooltip.
        return ITEMS.registerItem(name, p -> new GarbArmorItem(material, type,
                p.durability(type.getDurability(15))
                        .component(DataComponents.DYED_COLOR, new DyedItemColor(colour, false))));
    }

    // Spirit Wood block items
    public static final DeferredItem<BlockItem> SPIRITWOOD_LOG =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_LOG);
    /**
     * Each remaining spirit wood shape gets a default BlockItem named after its block, so adding a
     * shape means adding the block in ModBlocks first.
     */
    public static final DeferredItem<BlockItem> SPIRITWOOD_PLANKS =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_PLANKS);
    public static final DeferredItem<BlockItem> SPIRITWOOD_STAIRS =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_STAIRS);
    public static final DeferredItem<BlockItem> SPIRITWOOD_SLAB =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_SLAB);
    public static final DeferredItem<BlockItem> SPIRITWOOD_FENCE =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_FENCE);
    public static final DeferredItem<BlockItem> SPIRITWOOD_FENCE_GATE =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_FENCE_GATE);
    public static final DeferredItem<BlockItem> SPIRITWOOD_DOOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_DOOR);
    public static final DeferredItem<BlockItem> SPIRITWOOD_TRAPDOOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_TRAPDOOR);
    public static final DeferredItem<BlockItem> SPIRITWOOD_PRESSURE_PLATE =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> SPIRITWOOD_BUTTON =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_BUTTON);

    // Ecto pipes and tanks
    public static final DeferredItem<BlockItem> PURIFIED_ECTO_PIPE =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_ECTO_PIPE);
    /**
     * Tank and pipe items are default BlockItems, so they stack to 64 and are not fire resistant.
     */
    public static final DeferredItem<BlockItem> ECTANK =
            ITEMS.registerSimpleBlockItem(ModBlocks.ECTANK);
    public static final DeferredItem<BlockItem> PURIFIED_ECTANK =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_ECTANK);
    public static final DeferredItem<BlockItem> ECTO_PIPE =
            ITEMS.registerSimpleBlockItem(ModBlocks.ECTO_PIPE);

    // Gravestone block
    public static final DeferredItem<BlockItem> GRAVESTONE =
            ITEMS.registerSimpleBlockItem(ModBlocks.GRAVESTONE);

    // Grave moss
    public static final DeferredItem<BlockItem> GRAVE_MOSS =
            ITEMS.registerSimpleBlockItem(ModBlocks.GRAVE_MOSS);

    // Purified gravestone
    public static final DeferredItem<BlockItem> PURIFIED_GRAVESTONE =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_GRAVESTONE);

    // Purified spirit wood — log/planks/stairs/slab/fence/fence-gate/door/trapdoor/plate/button block items
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_LOG =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_LOG);
    /**
     * Mirrors the unpurified spirit wood list one to one; each item takes its name from its
     * purified block.
     */
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_PLANKS =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_PLANKS);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_STAIRS =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_STAIRS);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_SLAB =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_SLAB);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_FENCE =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_FENCE);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_FENCE_GATE =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_FENCE_GATE);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_DOOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_DOOR);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_TRAPDOOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_TRAPDOOR);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_PRESSURE_PLATE =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> PURIFIED_SPIRITWOOD_BUTTON =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFIED_SPIRITWOOD_BUTTON);

    // Altar of Impurity
    public static final DeferredItem<BlockItem> ALTAR_OF_IMPURITY =
            ITEMS.registerSimpleBlockItem(ModBlocks.ALTAR_OF_IMPURITY);

    // Altar of Purity
    public static final DeferredItem<BlockItem> ALTAR_OF_PURITY =
            ITEMS.registerSimpleBlockItem(ModBlocks.ALTAR_OF_PURITY);

    // Mortality Research Station
    public static final DeferredItem<BlockItem> MORTALITY_RESEARCH_STATION =
            ITEMS.registerSimpleBlockItem(ModBlocks.MORTALITY_RESEARCH_STATION);

    // Ectchantment machine
    public static final DeferredItem<BlockItem> ECTCHANTMENT_MACHINE =
            ITEMS.registerSimpleBlockItem(ModBlocks.ECTCHANTMENT_MACHINE);

    // Ectoplasmic generator
    public static final DeferredItem<BlockItem> ECTOPLASMIC_GENERATOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.ECTOPLASMIC_GENERATOR);

    // Enchantment generator
    public static final DeferredItem<BlockItem> ENCHANTMENT_GENERATOR =
            ITEMS.registerSimpleBlockItem(ModBlocks.ENCHANTMENT_GENERATOR);

    // Purification items
    public static final DeferredItem<BlockItem> PURIFICATION_WARD =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFICATION_WARD);
    /**
     * Default BlockItem, like the ward above; neither gets a stack limit or fire resistance here.
     */
    public static final DeferredItem<BlockItem> PURIFICATION_STATION =
            ITEMS.registerSimpleBlockItem(ModBlocks.PURIFICATION_STATION);

    // Bucket items for the mod's fluids; an emptied bucket is left behind.
    public static final DeferredItem<BucketItem> LIQUID_ECTOPLASM_BUCKET = ITEMS.registerItem(
            "liquid_ectoplasm_bucket",
            props -> new BucketItem(ModFluids.LIQUID_ECTOPLASM.get(),
                    props.craftRemainder(Items.BUCKET).stacksTo(1)),
            new Item.Properties());

    /**
     * The fluid's get() runs inside the factory, so the holder is resolved only while items are
     * being built. Calling it in the field initialiser would run at class load, before the fluid
     * is bound, and fail. Filled buckets stack to one.
     */
    public static final DeferredItem<BucketItem> HOLY_WATER_BUCKET = ITEMS.registerItem(
            "holy_water_bucket",
            props -> new BucketItem(ModFluids.HOLY_WATER.get(),
                    props.craftRemainder(Items.BUCKET).stacksTo(1)),
            new Item.Properties());

    /**
     * Same pattern as the other two buckets; only the name and fluid holder differ.
     */
    public static final DeferredItem<BucketItem> PURIFIED_ECTOPLASM_BUCKET = ITEMS.registerItem(
            "purified_ectoplasm_bucket",
            props -> new BucketItem(ModFluids.PURIFIED_ECTOPLASM.get(),
                    props.craftRemainder(Items.BUCKET).stacksTo(1)),
            new Item.Properties());

    // Spirit torch — StandingAndWallBlockItem places SPIRIT_TORCH on floor, SPIRIT_WALL_TORCH on walls
    public static final DeferredItem<StandingAndWallBlockItem> SPIRIT_TORCH =
            ITEMS.registerItem(
                    "spirit_torch",
                    props -> new StandingAndWallBlockItem(
                            ModBlocks.SPIRIT_TORCH.get(),
                            ModBlocks.SPIRIT_WALL_TORCH.get(),
                            props,
                            Direction.DOWN),
                    new Item.Properties());

    // Holy salt block
    public static final DeferredItem<BlockItem> HOLY_SALT =
            ITEMS.registerSimpleBlockItem(ModBlocks.HOLY_SALT);

    // Grave block + stone fence
    public static final DeferredItem<BlockItem> GRAVE =
            ITEMS.registerSimpleBlockItem(ModBlocks.GRAVE);
    /**
     * Default BlockItem for the fence block, registered next to the grave but otherwise unrelated
     * to it.
     */
    public static final DeferredItem<BlockItem> STONE_FENCE =
            ITEMS.registerSimpleBlockItem(ModBlocks.STONE_FENCE);

    // Bloodstone ore
    public static final DeferredItem<BlockItem> BLOODSTONE_ORE = ITEMS.registerSimpleBlockItem(ModBlocks.BLOODSTONE_ORE);
    /**
     * The two ore variants are separate blocks, so each gets its own item under its own block's
     * name.
     */
    public static final DeferredItem<BlockItem> BLOODSTONE_ORE_STONE = ITEMS.registerSimpleBlockItem(ModBlocks.BLOODSTONE_ORE_STONE);

    // Bloodstone
    public static final DeferredItem<Item> BLOODSTONE =
            ITEMS.registerItem("bloodstone", Item::new, new Item.Properties());

    // Ectoplasm items
    public static final DeferredItem<Item> RAW_ECTOPLASM =
            ITEMS.registerItem("raw_ectoplasm", Item::new, new Item.Properties().fireResistant());
    /**
     * fireResistant keeps a dropped stack of this item from being destroyed by fire or lava, the
     * same as RAW_ECTOPLASM.
     */
    public static final DeferredItem<Item> PURE_ECTOPLASM =
            ITEMS.registerItem("pure_ectoplasm", Item::new, new Item.Properties().fireResistant());

    // Gravestone sword — stone tier stats
    public static final DeferredItem<SwordItem> GRAVESTONE_SWORD =
            ITEMS.registerItem("gravestone_sword",
                    p -> new SwordItem(Tiers.STONE, p.attributes(SwordItem.createAttributes(Tiers.STONE, 3, -2.4F))),
                    new Item.Properties());

    // Purified gravestone sword — stone tier stats
    public static final DeferredItem<SwordItem> PURIFIED_GRAVESTONE_SWORD =
            ITEMS.registerItem("purified_gravestone_sword",
                    p -> new SwordItem(Tiers.STONE, p.attributes(SwordItem.createAttributes(Tiers.STONE, 3, -2.4F))),
                    new Item.Properties());

    // Pharaohl's Scepter — not stackable.
    public static final DeferredItem<PharaohlScepterItem> PHARAOHL_SCEPTER =
            ITEMS.registerItem("pharaohl_scepter", PharaohlScepterItem::new, new Item.Properties().stacksTo(1));

    // Bloodstone tool + armour set — ModTiers.BLOODSTONE / ModArmorMaterials.BLOODSTONE.
    public static final DeferredItem<SwordItem> BLOODSTONE_SWORD =
            ITEMS.registerItem("bloodstone_sword",
                    p -> new SwordItem(ModTiers.BLOODSTONE, p.attributes(SwordItem.createAttributes(ModTiers.BLOODSTONE, 6.5F, -2.4F))),
                    new Item.Properties());

    /**
     * createAttributes adds 3.5 plus the tier's damage bonus to attack damage. It adds -2.8 to the
     * base attack speed of 4.0, giving 1.2 attacks per second. The built item is a
     * HauntedPickaxeItem, stored under its PickaxeItem supertype.
     */
    public static final DeferredItem<PickaxeItem> BLOODSTONE_PICKAXE =
            ITEMS.registerItem("bloodstone_pickaxe",
                    p -> new HauntedPickaxeItem(ModTiers.BLOODSTONE, p.attributes(PickaxeItem.createAttributes(ModTiers.BLOODSTONE, 3.5F, -2.8F))),
                    new Item.Properties());

    /**
     * The axe's -3.0 speed modifier leaves 4.0 − 3.0 = 1.0 attacks per second. The built type is
     * TreeAxeItem, stored as AxeItem.
     */
    public static final DeferredItem<AxeItem> BLOODSTONE_AXE =
            ITEMS.registerItem("bloodstone_axe",
                    p -> new TreeAxeItem(ModTiers.BLOODSTONE, p.attributes(AxeItem.createAttributes(ModTiers.BLOODSTONE, 9.5F, -3.0F))),
                    new Item.Properties());

    /**
     * Same -3.0 speed as the axe, for 1.0 attacks per second. The item is an AreaShovelItem stored
     * under its ShovelItem supertype.
     */
    public static final DeferredItem<ShovelItem> BLOODSTONE_SHOVEL =
            ITEMS.registerItem("bloodstone_shovel",
                    p -> new AreaShovelItem(ModTiers.BLOODSTONE, p.attributes(ShovelItem.createAttributes(ModTiers.BLOODSTONE, 4.25F, -3.0F))),
                    new Item.Properties());

    /**
     * The damage modifier is -2.5 plus the tier bonus. A 0.0 speed modifier leaves the base 4.0
     * attacks per second unchanged.
     */
    public static final DeferredItem<HoeItem> BLOODSTONE_HOE =
            ITEMS.registerItem("bloodstone_hoe",
                    p -> new HauntedHoeItem(ModTiers.BLOODSTONE, p.attributes(HoeItem.createAttributes(ModTiers.BLOODSTONE, -2.5F, 0.0F))),
                    new Item.Properties());

    /**
     * Bloodstone armour uses multiplier 50: helmet 11 × 50 = 550, chestplate 800, leggings 750,
     * boots 650. Unlike the spectralite pieces, it is not fire resistant.
     */
    public static final DeferredItem<ArmorItem> BLOODSTONE_HELMET =
            ITEMS.registerItem("bloodstone_helmet", p -> new SpectralArmorItem(ModArmorMaterials.BLOODSTONE, ArmorItem.Type.HELMET, p.durability(ArmorItem.Type.HELMET.getDurability(50))), new Item.Properties());
    public static final DeferredItem<ArmorItem> BLOODSTONE_CHESTPLATE =
            ITEMS.registerItem("bloodstone_chestplate", p -> new SpectralArmorItem(ModArmorMaterials.BLOODSTONE, ArmorItem.Type.CHESTPLATE, p.durability(ArmorItem.Type.CHESTPLATE.getDurability(50))), new Item.Properties());
    public static final DeferredItem<ArmorItem> BLOODSTONE_LEGGINGS =
            ITEMS.registerItem("bloodstone_leggings", p -> new SpectralArmorItem(ModArmorMaterials.BLOODSTONE, ArmorItem.Type.LEGGINGS, p.durability(ArmorItem.Type.LEGGINGS.getDurability(50))), new Item.Properties());
    public static final DeferredItem<ArmorItem> BLOODSTONE_BOOTS =
            ITEMS.registerItem("bloodstone_boots", p -> new SpectralArmorItem(ModArmorMaterials.BLOODSTONE, ArmorItem.Type.BOOTS, p.durability(ArmorItem.Type.BOOTS.getDurability(50))), new Item.Properties());

    // Spectralite tool + armour set — fire-resistant.
    public static final DeferredItem<ArmorItem> SPECTRALITE_HELMET =
            ITEMS.registerItem("spectralite_helmet", p -> new SpectralArmorItem(ModArmorMaterials.SPECTRALITE, ArmorItem.Type.HELMET, p.fireResistant().durability(ArmorItem.Type.HELMET.getDurability(65))), new Item.Properties());
    /**
     * Spectralite armour uses multiplier 65 with fire resistance: helmet 715, chestplate 16 × 65 =
     * 1040, leggings 975, boots 845.
     */
    public static final DeferredItem<ArmorItem> SPECTRALITE_CHESTPLATE =
            ITEMS.registerItem("spectralite_chestplate", p -> new SpectralArmorItem(ModArmorMaterials.SPECTRALITE, ArmorItem.Type.CHESTPLATE, p.fireResistant().durability(ArmorItem.Type.CHESTPLATE.getDurability(65))), new Item.Properties());
    public static final DeferredItem<ArmorItem> SPECTRALITE_LEGGINGS =
            ITEMS.registerItem("spectralite_leggings", p -> new SpectralArmorItem(ModArmorMaterials.SPECTRALITE, ArmorItem.Type.LEGGINGS, p.fireResistant().durability(ArmorItem.Type.LEGGINGS.getDurability(65))), new Item.Properties());
    public static final DeferredItem<ArmorItem> SPECTRALITE_BOOTS =
            ITEMS.registerItem("spectralite_boots", p -> new SpectralArmorItem(ModArmorMaterials.SPECTRALITE, ArmorItem.Type.BOOTS, p.fireResistant().durability(ArmorItem.Type.BOOTS.getDurability(65))), new Item.Properties());

    /**
     * Damage is 8.65 plus the tier bonus. The -2.4 speed modifier gives 1.6 attacks per second,
     * the same as the gravestone and bloodstone swords.
     */
    public static final DeferredItem<SwordItem> SPECTRALITE_SWORD =
            ITEMS.registerItem("spectralite_sword",
                    p -> new SwordItem(ModTiers.SPECTRALITE, p.fireResistant().attributes(SwordItem.createAttributes(ModTiers.SPECTRALITE, 8.65F, -2.4F))),
                    new Item.Properties());

    /**
     * fireResistant and attributes are chained on the same Properties object that the factory
     * receives, so both settings reach the constructed pickaxe.
     */
    public static final DeferredItem<PickaxeItem> SPECTRALITE_PICKAXE =
            ITEMS.registerItem("spectralite_pickaxe",
                    p -> new HauntedPickaxeItem(ModTiers.SPECTRALITE, p.fireResistant().attributes(PickaxeItem.createAttributes(ModTiers.SPECTRALITE, 4.75F, -2.8F))),
                    new Item.Properties());

    /**
     * Same TreeAxeItem as the bloodstone axe, with a larger damage argument and the same 1.0
     * attacks per second.
     */
    public static final DeferredItem<AxeItem> SPECTRALITE_AXE =
            ITEMS.registerItem("spectralite_axe",
                    p -> new TreeAxeItem(ModTiers.SPECTRALITE, p.fireResistant().attributes(AxeItem.createAttributes(ModTiers.SPECTRALITE, 12.55F, -3.0F))),
                    new Item.Properties());

    /**
     * AreaShovelItem on the spectralite tier, fire resistant, with 1.0 attacks per second like the
     * bloodstone shovel.
     */
    public static final DeferredItem<ShovelItem> SPECTRALITE_SHOVEL =
            ITEMS.registerItem("spectralite_shovel",
                    p -> new AreaShovelItem(ModTiers.SPECTRALITE, p.fireResistant().attributes(ShovelItem.createAttributes(ModTiers.SPECTRALITE, 5.725F, -3.0F))),
                    new Item.Properties());

    /**
     * The damage modifier is -3.05 plus the spectralite tier bonus, with the base attack speed
     * left at 4.0.
     */
    public static final DeferredItem<HoeItem> SPECTRALITE_HOE =
            ITEMS.registerItem("spectralite_hoe",
                    p -> new HauntedHoeItem(ModTiers.SPECTRALITE, p.fireResistant().attributes(HoeItem.createAttributes(ModTiers.SPECTRALITE, -3.05F, 0.0F))),
                    new Item.Properties());

    // Spirit wood leaves + sapling
    public static final DeferredItem<BlockItem> SPIRITWOOD_LEAVES =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPIRITWOOD_LEAVES);
    /**
     * The sapling block is fetched with get() inside the factory, for the same reason as the
     * bucket fluids. SpiritwoodSaplingItem receives that block together with the properties.
     */
    public static final DeferredItem<SpiritwoodSaplingItem> SPIRITWOOD_SAPLING = ITEMS.registerItem(
            "spiritwood_sapling",
            p -> new SpiritwoodSaplingItem(ModBlocks.SPIRITWOOD_SAPLING.get(), p),
            new Item.Properties());

    // Furnaces
    public static final DeferredItem<BlockItem> HAUNT_FURNACE =
            ITEMS.registerSimpleBlockItem(ModBlocks.HAUNT_FURNACE);
    /**
     * Both furnace items are default BlockItems named after their own blocks.
     */
    public static final DeferredItem<BlockItem> HAINT_FURNACE =
            ITEMS.registerSimpleBlockItem(ModBlocks.HAINT_FURNACE);

    // Book of Ectcetera — not stackable.
    public static final DeferredItem<BookOfEctceteraItem> BOOK_OF_ECTCETERA =
            ITEMS.registerItem("book_of_ectcetera", BookOfEctceteraItem::new,
                    new Item.Properties().stacksTo(1));

    /**
     * Attaches ITEMS to the mod event bus so its registration listener runs when the item registry
     * event fires; call it during mod construction. Before that event, every DeferredItem here is
     * unbound, and calling get() on one fails.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
