// Stand-in for net.minecraft.world.item.enchantment.ItemEnchantments, not the real class.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);
    final Map<Holder<Enchantment>, Integer> enchantments;
    final boolean showInTooltip;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        // No level check is made here, whereas vanilla's constructor throws for any level below 0
        // or above 255.
        this.enchantments = Map.copyOf(enchantments);
        this.showInTooltip = showInTooltip;
    }

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }
    public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return enchantments.entrySet(); }
    public int size() { return enchantments.size(); }
    public boolean isEmpty() { return enchantments.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && enchantments.equals(e.enchantments) && showInTooltip == e.showInTooltip; }
    @Override public int hashCode() { return enchantments.hashCode() * 31 + (showInTooltip ? 1 : 0); }
    @Override public String toString() { return "ItemEnchantments{" + enchantments + "}"; }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments base) {
            enchantments.putAll(base.enchantments);
            showInTooltip = base.showInTooltip;
        }

        public void set(Holder<Enchantment> enchantment, int level) { if (level <= 0) enchantments.remove(enchantment); else enchantments.put(enchantment, Math.min(level, 255)); }
        public void upgrade(Holder<Enchantment> enchantment, int level) { if (level > 0) enchantments.merge(enchantment, Math.min(level, 255), Integer::max); }
        public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }
        public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(enchantments, showInTooltip); }
    }
}
