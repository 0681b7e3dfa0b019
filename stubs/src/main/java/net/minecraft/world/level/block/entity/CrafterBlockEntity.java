// Stand-in for net.minecraft.world.level.block.entity.CrafterBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.state.BlockState;

public class CrafterBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

    public CrafterBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CRAFTER, pos, state); }
    public CraftingInput asCraftInput() { return CraftingInput.of(3, 3, items); }
    @Override public int getContainerSize() { return 9; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack s = items.get(slot).split(amount); if (!s.isEmpty()) setChanged(); return s; }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = items.get(slot); items.set(slot, ItemStack.EMPTY); return s; }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    /**
     * Any player counts as in range here. The real crafter checks the player's distance to the
     * block.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }
    /**
     * Only the items are saved. The real crafter also saves its disabled slots and triggered
     * state.
     */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < 9; i++) if (!items.get(i).isEmpty()) { CompoundTag t = (CompoundTag) items.get(i).save(registries); t.putByte("Slot", (byte) i); list.add(t); }
        tag.put("Items", list);
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        clearContent();
        ListTag list = tag.getList("Items", 10);
        for (int i = 0; i < list.size(); i++) { CompoundTag t = list.getCompound(i); int slot = t.getByte("Slot") & 255; if (slot < 9) items.set(slot, ItemStack.parseOptional(registries, t)); }
    }
}
