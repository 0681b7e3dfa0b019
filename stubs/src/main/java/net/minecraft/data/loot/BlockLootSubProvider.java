// Stand-in for net.minecraft.data.loot.BlockLootSubProvider, not the real class.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public abstract class BlockLootSubProvider {
    protected static final float[] NORMAL_LEAVES_SAPLING_CHANCES = {0.05F, 0.0625F, 0.083333336F, 0.1F};
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    protected final Map<ResourceKey<LootTable>, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    private static ResourceKey<LootTable> tableOf(Block block) { return ResourceKey.create(Registries.LOOT_TABLE, BuiltInRegistries.BLOCK.getKey(block).withPrefix("blocks/")); }

    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        // Takes each table key from the block's registry name and keeps every known block, whereas
        // the game's version skips blocks outside the enabled feature flags and blocks whose loot
        // table is empty.
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = tableOf(block);
            LootTable.Builder table = map.remove(key);
            if (table == null) throw new IllegalStateException("Missing loottable '" + key.location() + "' for '" + BuiltInRegistries.BLOCK.getKey(block) + "'");
            output.accept(key, table);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    protected void add(Block block, LootTable.Builder table) { map.put(tableOf(block), table); }

    public void dropSelf(Block block) { dropOther(block, block); }

    public void dropOther(Block block, ItemLike drop) { add(block, createSingleItemTable(drop)); }

    private LootPool.Builder survives(ItemLike item, LootPool.Builder pool) { return explosionResistant.contains(item.asItem()) ? pool : pool.when(ExplosionCondition.survivesExplosion()); }

    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(survives(item, LootPool.lootPool().setRolls(ConstantValue.exactly(1)).add(LootItem.lootTableItem(item))));
    }

    private static LootItemCondition.Builder condition(String type, String param, String key, JsonObject value) {
        return () -> { LootItemCondition c = LootItemCondition.of(type, param); if (key != null) c.json().add(key, value); return c; };
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonObject j) o.add(key, j); else if (value instanceof Number n) o.addProperty(key, n); else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static LootItemCondition.Builder hasSilkTouch() {
        JsonObject ench = object("enchantments", "minecraft:silk_touch");
        ench.add("levels", object("min", 1));
        JsonArray list = new JsonArray();
        list.add(ench);
        JsonObject predicates = new JsonObject();
        predicates.add("minecraft:enchantments", list);
        return condition("minecraft:match_tool", "tool", "predicate", object("predicates", predicates));
    }

    private static LootItemCondition.Builder hasShearsOrSilkTouch() {
        JsonArray terms = new JsonArray();
        terms.add(condition("minecraft:match_tool", "tool", "predicate", object("items", "minecraft:shears")).build().json());
        terms.add(hasSilkTouch().build().json());
        return () -> { LootItemCondition c = LootItemCondition.of("minecraft:any_of", "tool"); c.json().add("terms", terms); return c; };
    }

    private static JsonObject function(String type) { return object("function", type); }

    public LootTable.Builder createOreDrop(Block block, Item item) {
        JsonObject bonus = function("minecraft:apply_bonus");
        bonus.addProperty("enchantment", "minecraft:fortune");
        bonus.addProperty("formula", "minecraft:ore_drops");
        LootPoolEntryContainer.Entry alternatives = new LootPoolEntryContainer.Entry("minecraft:alternatives")
                .otherwise(LootItem.lootTableItem(block).when(hasSilkTouch()))
                .otherwise(LootItem.lootTableItem(item).apply(bonus).apply(function("minecraft:explosion_decay")));
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).add(alternatives));
    }

    /**
     * Builds only the leaves-or-sapling pool; the game's version adds a second pool that can drop
     * sticks at fortune-scaled chances.
     */
    public LootTable.Builder createLeavesDrops(Block leaves, Block sapling, float... chances) {
        JsonArray c = new JsonArray();
        for (float f : chances) c.add(f);
        LootItemCondition.Builder chance = () -> { LootItemCondition x = LootItemCondition.of("minecraft:table_bonus", "tool"); x.json().addProperty("enchantment", "minecraft:fortune"); x.json().add("chances", c); return x; };
        LootPoolEntryContainer.Entry alternatives = new LootPoolEntryContainer.Entry("minecraft:alternatives")
                .otherwise(LootItem.lootTableItem(leaves).when(hasShearsOrSilkTouch()))
                .otherwise(LootItem.lootTableItem(sapling).when(ExplosionCondition.survivesExplosion()).when(chance));
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).add(alternatives));
    }
}
