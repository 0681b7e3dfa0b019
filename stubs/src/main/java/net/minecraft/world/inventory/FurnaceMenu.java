// Stand-in for net.minecraft.world.inventory.FurnaceMenu, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int id, Inventory inventory) { this(id, inventory, new SimpleContainer(3), new SimpleContainerData(4)); }

    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.FURNACE, id);
        checkContainerSize(container, 3);
        checkContainerDataCount(data, 4);
        this.container = container;
        this.data = data;
        addSlot(new Slot(container, 0, 56, 17));
        addSlot(new Slot(container, 1, 56, 53));
        addSlot(new Slot(container, 2, 116, 35) { @Override public boolean mayPlace(ItemStack stack) { return false; } });
        addInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        // Inventory items go to slots 0 and 1 with no smelting or fuel check, unlike Minecraft,
        // which routes them by kind.
        if (index < 3 ? !moveItemStackTo(stack, 3, 39, index == 2) : !moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
