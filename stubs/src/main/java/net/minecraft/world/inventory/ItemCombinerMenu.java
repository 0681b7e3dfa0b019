// Stand-in for net.minecraft.world.inventory.ItemCombinerMenu, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();
    private final int resultSlotIndex;

    /**
     * The input count is fixed at three, unlike Minecraft, which takes slot count and positions
     * from a per-menu slot definition.
     */
    public ItemCombinerMenu(MenuType<?> type, int id, Inventory inventory, ContainerLevelAccess access) {
        super(type, id);
        this.access = access;
        this.player = inventory.player;
        this.inputSlots = new SimpleContainer(3) {
            @Override public void setChanged() { ItemCombinerMenu.this.slotsChanged(this); }
        };
        for (int i = 0; i < 3; i++) {
            int index = i;
            addSlot(new Slot(inputSlots, i, 8 + i * 18, 48) {
                @Override public boolean mayPlace(ItemStack stack) { return mayPlaceInput(index, stack); }
            });
        }
        resultSlotIndex = slots.size();
        addSlot(new Slot(resultSlots, 0, 98, 48) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player player) { return ItemCombinerMenu.this.mayPickup(player, hasItem()); }
            @Override public void onTake(Player player, ItemStack stack) { ItemCombinerMenu.this.onTake(player, stack); }
        });
        addInventorySlots(inventory, 8, 84);
    }

    public abstract void createResult();
    protected abstract boolean mayPickup(Player player, boolean hasStack);
    protected abstract void onTake(Player player, ItemStack stack);
    protected abstract boolean isValidBlock(BlockState state);
    protected abstract boolean mayPlaceInput(int slot, ItemStack stack);

    @Override public void slotsChanged(Container container) { super.slotsChanged(container); if (container == inputSlots) createResult(); }
    @Override public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, inputSlots)); }
    @Override public boolean stillValid(Player player) { return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos)) && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true); }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        int inv = resultSlotIndex + 1, end = inv + 36;
        // Inventory items go into any input slot in order, unlike Minecraft, which picks a target
        // input slot and otherwise shifts items between inventory and hotbar.
        if (index == resultSlotIndex) { if (!moveItemStackTo(stack, inv, end, true)) return ItemStack.EMPTY; slot.onQuickCraft(stack, original); }
        else if (index < resultSlotIndex) { if (!moveItemStackTo(stack, inv, end, false)) return ItemStack.EMPTY; }
        else if (!moveItemStackTo(stack, 0, resultSlotIndex, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
