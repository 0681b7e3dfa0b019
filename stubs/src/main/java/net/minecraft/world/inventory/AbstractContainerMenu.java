// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu, not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }

    void addInventorySlots(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, x + col * 18, y + 58));
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> out = NonNullList.create();
        for (Slot s : slots) out.add(s.getItem());
        return out;
    }

    public Slot getSlot(int index) { return slots.get(index); }
    /**
     * Does nothing in this stub, unlike Minecraft, where changed slots and data values are sent to
     * the menu's listeners and the remote side.
     */
    public void broadcastChanges() {}
    public void setData(int index, int value) { dataSlots.get(index).set(value); }
    public boolean clickMenuButton(Player player, int button) { return false; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public void slotsChanged(Container container) { broadcastChanges(); }
    /**
     * Empty here, unlike Minecraft, which hands the item held on the cursor back to a server
     * player.
     */
    public void removed(Player player) {}
    /**
     * Items go back to the inventory or drop even for a dead or disconnected player, unlike
     * Minecraft, which drops them all in that case.
     */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty() && !player.getInventory().add(s)) player.drop(s, false);
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target)) continue;
                int max = slot.getMaxStackSize(target), total = target.getCount() + stack.getCount();
                if (total <= max) { stack.setCount(0); target.setCount(total); slot.setChanged(); moved = true; }
                else if (target.getCount() < max) { stack.shrink(max - target.getCount()); target.setCount(max); slot.setChanged(); moved = true; }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int max = slot.getMaxStackSize(stack);
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
