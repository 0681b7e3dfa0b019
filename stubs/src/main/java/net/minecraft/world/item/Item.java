// Stand-in for net.minecraft.world.item.Item, not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize, maxDamage;
    final boolean fireResistant;
    final Item craftingRemainingItem;

    public Item(Properties properties) {
        components = properties.components;
        maxDamage = properties.maxDamage;
        maxStackSize = maxDamage > 0 ? 1 : properties.maxStackSize;
        fireResistant = properties.fireResistant;
        craftingRemainingItem = properties.craftRemainder;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }
    public Item getCraftingRemainingItem() { return craftingRemainingItem; }
    public boolean hasCraftingRemainingItem() { return craftingRemainingItem != null; }
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    /**
     * Food is ignored in this stub: Minecraft's default use, use duration, use animation and
     * finishUsingItem start and complete eating when the stack has a food component.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {}
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) {}
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /**
     * Unlike Minecraft, the TOOL data component is never consulted for mining speed or
     * correct-tool checks here.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }
    public boolean supportsEnchantment(ItemStack stack, Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) { return enchantment.value().canEnchant(stack); }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    /**
     * Unlike Minecraft, the result is not clamped to the range 0 to 13.
     */
    public int getBarWidth(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage()); }
    /**
     * Fixed white here, while Minecraft shades the bar from green to red as damage grows.
     */
    public int getBarColor(ItemStack stack) { return 0xFFFFFF; }
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return null; }
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack carried, Slot slot, ClickAction action, Player player, SlotAccess access) { return false; }
    @Override public String toString() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id == null ? super.toString() : id.toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int maxStackSize = 64, maxDamage;
        boolean fireResistant;
        Item craftRemainder;
        ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int damage) { maxDamage = damage; return this; }
        public Properties fireResistant() { fireResistant = true; return this; }
        public Properties craftRemainder(Item item) { craftRemainder = item; return this; }
        /**
         * The modifiers are kept on Properties but Item's constructor never reads them, so they
         * have no effect, whereas Minecraft stores them as the item's attribute modifiers
         * component.
         */
        public Properties attributes(ItemAttributeModifiers modifiers) { attributes = modifiers; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
