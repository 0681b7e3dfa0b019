// Stand-in for net.minecraft.world.level.storage.loot.LootTable, not the real class.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTable {
    public static final Codec<LootTable> DIRECT_CODEC = Codec.of(new Codec.Enc<>() {
        public <T> DataResult<T> write(LootTable table, DynamicOps<T> ops) { return DataResult.success(JsonOps.INSTANCE.convertTo(ops, table.toJson())); }
    }, new Codec.Dec<>() {
        // A table read back keeps each pool as it was written, since tables are evaluated from that form.
        public <T> DataResult<LootTable> read(DynamicOps<T> ops, T input) {
            JsonObject o = ops.convertTo(JsonOps.INSTANCE, input).getAsJsonObject();
            List<LootPool> pools = new ArrayList<>();
            if (o.has("pools")) for (JsonElement pool : o.getAsJsonArray("pools")) pools.add(new LootPool(null, List.of(), List.of()) { JsonObject toJson() { return pool.getAsJsonObject(); } });
            // The "type" field is not read back, so a decoded table has no parameter set, unlike
            // the game's codec.
            return DataResult.success(new LootTable(null, o.has("random_sequence") ? ResourceLocation.parse(o.get("random_sequence").getAsString()) : null, pools));
        }
    });
    private final LootContextParamSet paramSet;
    private final ResourceLocation randomSequence;
    private final List<LootPool> pools;

    LootTable(LootContextParamSet paramSet, ResourceLocation randomSequence, List<LootPool> pools) { this.paramSet = paramSet; this.randomSequence = randomSequence; this.pools = List.copyOf(pools); }

    public static final LootTable EMPTY = new LootTable(null, null, List.of());

    public static Builder lootTable() { return new Builder(); }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        // Always draws from the level's random, where the game uses the table's random sequence
        // when one is set.
        RandomSource random = params.getLevel().getRandom();
        for (LootPool pool : pools) {
            JsonObject p = pool.toJson();
            if (!test(p, params, random)) continue;
            JsonArray entries = p.getAsJsonArray("entries");
            // Reads rolls with getAsInt, so only a bare number works, and picks each roll's entry
            // uniformly, ignoring weights and bonus rolls; the game evaluates any number provider
            // and picks by weight.
            for (int i = 0, n = p.get("rolls").getAsInt(); i < n && !entries.isEmpty(); i++) expand(entries.get(random.nextInt(entries.size())).getAsJsonObject(), params, random, out);
        }
        return out;
    }

    private static boolean expand(JsonObject entry, LootParams params, RandomSource random, List<ItemStack> out) {
        if (!test(entry, params, random)) return false;
        // Any entry with children acts as alternatives, stopping at the first child that yields;
        // the game's group and sequence entries behave differently.
        if (entry.has("children")) {
            for (JsonElement c : entry.getAsJsonArray("children")) if (expand(c.getAsJsonObject(), params, random, out)) return true;
            return false;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
        Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
            String fn = f.getAsJsonObject().get("function").getAsString();
            if (fn.equals("minecraft:explosion_decay") && radius != null) stack.setCount((int) java.util.stream.IntStream.range(0, stack.getCount()).filter(x -> random.nextFloat() <= 1 / radius).count());
            if (fn.equals("minecraft:apply_bonus")) {
                // Always the ore-drops formula with fortune, whatever formula or enchantment the
                // function names, while the game applies the named ones; fortune 2 gives
                // nextInt(4) - 1, so a multiplier of 1, 1, 2 or 3.
                int bonus = random.nextInt(enchantment(params, "minecraft:fortune") + 2) - 1;
                stack.setCount(stack.getCount() * (Math.max(0, bonus) + 1));
            }
        }
        if (!stack.isEmpty()) out.add(stack);
        return true;
    }

    private static int enchantment(LootParams params, String id) {
        ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
        if (tool == null) return 0;
        for (var e : tool.getEnchantments().entrySet()) if (e.getKey().is(ResourceLocation.parse(id))) return e.getValue();
        return 0;
    }

    private static boolean test(JsonObject o, LootParams params, RandomSource random) {
        if (o.has("conditions")) for (JsonElement c : o.getAsJsonArray("conditions")) if (!condition(c.getAsJsonObject(), params, random)) return false;
        return true;
    }

    private static <T extends Comparable<T>> boolean matches(BlockState state, Property<T> p, String value) { return p.getValue(value).map(v -> v.equals(state.getValue(p))).orElse(false); }

    private static boolean condition(JsonObject c, LootParams params, RandomSource random) {
        switch (c.get("condition").getAsString()) {
            case "minecraft:survives_explosion" -> {
                Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
                return radius == null || random.nextFloat() <= 1 / radius;
            }
            case "minecraft:block_state_property" -> {
                BlockState state = params.getOptionalParameter(LootContextParams.BLOCK_STATE);
                if (state == null || !BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(c.get("block").getAsString())) return false;
                if (c.has("properties")) for (var e : c.getAsJsonObject("properties").entrySet()) {
                    var prop = state.getProperties().stream().filter(p -> p.getName().equals(e.getKey())).findFirst();
                    if (prop.isEmpty()) return false;
                    if (!matches(state, prop.get(), e.getValue().getAsString())) return false;
                }
                return true;
            }
            case "minecraft:match_tool" -> {
                ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
                JsonObject pred = c.getAsJsonObject("predicate");
                if (tool == null || tool.isEmpty()) return false;
                if (pred.has("items")) return BuiltInRegistries.ITEM.getKey(tool.getItem()).toString().equals(pred.get("items").getAsString());
                for (JsonElement e : pred.getAsJsonObject("predicates").getAsJsonArray("minecraft:enchantments"))
                    if (enchantment(params, e.getAsJsonObject().get("enchantments").getAsString()) < 1) return false;
                return true;
            }
            case "minecraft:any_of" -> {
                for (JsonElement t : c.getAsJsonArray("terms")) if (condition(t.getAsJsonObject(), params, random)) return true;
                return false;
            }
            case "minecraft:table_bonus" -> {
                JsonArray chances = c.getAsJsonArray("chances");
                return random.nextFloat() < chances.get(Math.min(enchantment(params, c.get("enchantment").getAsString()), chances.size() - 1)).getAsFloat();
            }
            // Any condition type not listed here throws, while the game supports many more.
            default -> throw new IllegalStateException("Unknown loot condition " + c);
        }
    }

    public void validate(ValidationContext context) {
        for (int i = 0; i < pools.size(); i++) pools.get(i).validate(context.forChild(".pools[" + i + "]"));
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        if (paramSet != null) o.addProperty("type", paramSet.name().toString());
        JsonArray a = new JsonArray();
        pools.forEach(p -> a.add(p.toJson()));
        if (!pools.isEmpty()) o.add("pools", a);
        if (randomSequence != null) o.addProperty("random_sequence", randomSequence.toString());
        return o;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet;
        private ResourceLocation randomSequence;

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }

        public Builder setParamSet(LootContextParamSet set) { paramSet = set; return this; }

        public Builder setRandomSequence(ResourceLocation id) { randomSequence = id; return this; }

        public LootTable build() { return new LootTable(paramSet, randomSequence, pools); }
    }
}
