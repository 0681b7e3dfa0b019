// Stand-in for net.minecraft.world.entity.player.Inventory, not the real class.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::isEmpty)); }
    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> l : compartments) { if (slot[0] < l.size()) return l; slot[0] -= l.size(); }
        return null;
    }
    @Override public ItemStack getItem(int slot) { int[] s = {slot}; NonNullList<ItemStack> l = slot < 0 ? null : listFor(s); return l == null ? ItemStack.EMPTY : l.get(s[0]); }
    @Override public void setItem(int slot, ItemStack stack) { int[] s = {slot}; NonNullList<ItemStack> l = slot < 0 ? null : listFor(s); if (l != null) l.set(s[0], stack); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = stack.split(amount);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    /**
     * Empty here; the game's version bumps a change counter.
     */
    @Override public void setChanged() {}
    /**
     * Ticks empty stacks too and flags selection only in main slots, unlike the game's loop.
     */
    public void tick() { for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.get(i).inventoryTick(player.level(), player, i, l == items && i == selected); }
    /**
     * Only checks that the given player is alive, unlike the game's removal and distance check.
     */
    @Override public boolean stillValid(Player player) { return player.isAlive(); }
    @Override public void clearContent() { compartments.forEach(l -> { for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.EMPTY); }); }

    public boolean contains(ItemStack stack) {
        return compartments.stream().anyMatch(l -> l.stream().anyMatch(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)));
    }
    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) && !stack.isEmpty()) player.drop(stack, false); }
    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    /**
     * Tops up matching stacks from slot 0 onward; the game tries the selected and offhand slots
     * first.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move); stack.shrink(move);
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            items.set(free, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return true;
    }
}
