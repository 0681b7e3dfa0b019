// Stand-in for net.minecraft.world.item.ItemStack, not the real class.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

@SuppressWarnings("unchecked")
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(new Codec.Enc<>() {
        @Override public <T> DataResult<T> write(ItemStack stack, DynamicOps<T> ops) {
            if (stack.isEmpty()) return DataResult.success(ops.createMap(Map.of()));
            Map<String, T> out = new LinkedHashMap<>();
            out.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            out.put("count", ops.createInt(stack.count));
            // Damage is its own key here, while in Minecraft it is the DAMAGE data component
            // carried inside components.
            if (stack.damage != 0) out.put("damage", ops.createInt(stack.damage));
            DataComponentPatch patch = stack.getComponentsPatch();
            if (!patch.isEmpty()) out.put("components", DataComponentPatch.CODEC.encodeStart(ops, patch).getOrThrow());
            return DataResult.success(ops.createMap(out));
        }
    }, new Codec.Dec<>() {
        @Override public <T> DataResult<ItemStack> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> {
                if (!m.containsKey("id")) return DataResult.success(EMPTY);
                ResourceLocation id = ResourceLocation.parse(ops.getStringValue(m.get("id")).getOrThrow());
                if (!BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + id);
                // No 1 to 99 range check is applied to count, unlike Minecraft's codec.
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), m.containsKey("count") ? ops.getNumberValue(m.get("count")).getOrThrow().intValue() : 1);
                if (m.containsKey("damage")) stack.damage = ops.getNumberValue(m.get("damage")).getOrThrow().intValue();
                if (m.containsKey("components")) {
                    DataResult<DataComponentPatch> patch = DataComponentPatch.CODEC.parse(ops, m.get("components"));
                    if (patch.isError()) return DataResult.error(() -> "Bad components for " + id);
                    stack.applyComponents(patch.getOrThrow());
                }
                return DataResult.success(stack);
            });
        }
    });
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC.validate(s -> s.isEmpty() ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(s));
    /**
     * Unlike Minecraft, the strict codec adds no extra validation, such as rejecting a count above
     * the maximum stack size.
     */
    public static final Codec<ItemStack> STRICT_CODEC = CODEC;
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.item));
        // Minecraft's stream format has no separate damage value; damage travels in the component
        // patch.
        buf.writeVarInt(stack.damage);
        DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
        stack.damage = buf.readVarInt();
        stack.applyComponents(DataComponentPatch.STREAM_CODEC.decode(buf));
        return stack;
    });
    /**
     * Minecraft's non-optional stream codec refuses an empty stack, while this one accepts it like
     * the optional codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;
    private final Item item;
    private int count, damage;
    private static final Object REMOVED = new Object();
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(Holder<Item> item) { this(item.value(), 1); }
    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public void consume(int amount, LivingEntity entity) { if (!(entity instanceof Player p) || !p.isCreative()) shrink(amount); }
    public ItemStack split(int amount) { int n = Math.min(amount, getCount()); ItemStack out = copyWithCount(n); shrink(n); return out; }
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.damage = damage;
        out.patch.putAll(patch);
        return out;
    }
    public ItemStack copyWithCount(int count) { if (isEmpty()) return EMPTY; ItemStack out = copy(); out.setCount(count); return out; }
    public ItemStack transmuteCopy(ItemLike to, int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(to, count);
        out.damage = damage;
        out.applyComponents(getComponentsPatch());
        return out;
    }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && item.builtInRegistryHolder().is(tag); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public ItemStack getCraftingRemainingItem() { Item r = getItem().getCraftingRemainingItem(); return r == null ? EMPTY : new ItemStack(r); }
    /**
     * Read from the item's fields, so a stack-level MAX_STACK_SIZE or MAX_DAMAGE component changes
     * nothing, unlike Minecraft, which reads those components.
     */
    public int getMaxStackSize() { return getItem().maxStackSize; }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }
    public int getMaxDamage() { return getItem().maxDamage; }
    /**
     * The UNBREAKABLE component is ignored here, while in Minecraft it makes the stack
     * undamageable.
     */
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.clamp(damage, 0, Math.max(0, getMaxDamage())); }
    /**
     * Unlike Minecraft, damage is applied on the client too, Unbreaking and similar enchantments
     * never reduce the amount, and no break callback runs when the stack breaks.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, net.minecraft.world.entity.EquipmentSlot slot) {
        if (!isDamageableItem() || entity instanceof Player p && p.isCreative()) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) shrink(1);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (patch.containsKey(type)) { Object v = patch.get(type); return v == REMOVED ? null : (T) v; }
        return isEmpty() ? null : (T) item.components.get(type);
    }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v == null ? fallback : v; }
    public boolean has(DataComponentType<?> type) { return get(type) != null; }
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        if (value == null) return remove((DataComponentType<? extends T>) (DataComponentType<?>) type);
        T old = (T) get(type);
        if (item != null && Objects.equals(item.components.get(type), value)) patch.remove(type); else patch.put(type, value);
        return old;
    }
    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (this == EMPTY) return null;
        if (item != null && item.components.containsKey(type)) patch.put(type, REMOVED); else patch.remove(type);
        return old;
    }
    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> f) { return set(type, f.apply(getOrDefault(type, fallback))); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder b = DataComponentPatch.builder();
        patch.forEach((type, v) -> { if (v == REMOVED) b.remove(type); else b.set((DataComponentType) type, v); });
        return b.build();
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentPatch components) {
        for (var e : components.entrySet()) {
            if (e.getValue().isPresent()) set((DataComponentType) e.getKey(), e.getValue().get()); else remove(e.getKey());
        }
    }

    /**
     * Minecraft checks ITEM_NAME between the custom name and the item's own name, and this stub
     * skips it.
     */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }
    /**
     * Minecraft's version also adds rarity colour, italics for a custom name and a hover event,
     * none of which appear here.
     */
    public Component getDisplayName() { return Component.literal("[").append(getHoverName()).append("]"); }
    public boolean hasFoil() { Boolean o = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE); return o != null ? o : getItem().isFoil(this); }
    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }
    /**
     * Unlike Minecraft, no adventure-mode placement check or item-used statistic happens here, and
     * the item's useOn is called directly.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public InteractionResult onItemUseFirst(UseOnContext context) { return getItem().onItemUseFirst(this, context); }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public void releaseUsing(Level level, LivingEntity entity, int remainingTicks) { getItem().releaseUsing(this, level, entity, remainingTicks); }
    public void onUseTick(Level level, LivingEntity entity, int remainingTicks) { getItem().onUseTick(level, entity, this, remainingTicks); }
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) { if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected); }
    public int getBarWidth() { return getItem().getBarWidth(this); }

    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
    public ItemEnchantments getTagEnchantments() { return getEnchantments(); }
    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return getEnchantments().getLevel(enchantment); }
    public void enchant(Holder<Enchantment> enchantment, int level) { net.minecraft.world.item.enchantment.EnchantmentHelper.updateEnchantments(this, m -> m.upgrade(enchantment, level)); }
    public boolean supportsEnchantment(Holder<Enchantment> enchantment) { return getItem().supportsEnchantment(this, enchantment); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.damage == b.damage && a.patch.equals(b.patch);
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) { return CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag).result(); }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }
    public Tag save(HolderLookup.Provider registries) { return CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this).getOrThrow(); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
