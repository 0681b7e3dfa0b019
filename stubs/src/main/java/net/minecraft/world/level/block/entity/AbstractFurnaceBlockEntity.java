// Stand-in for net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    public static final int DATA_LIT_TIME = 0, DATA_COOKING_PROGRESS = 2, DATA_COOKING_TOTAL_TIME = 3;
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime, litDuration, cookingProgress, cookingTotalTime;
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private final Map<ResourceLocation, Integer> recipesUsed = new HashMap<>();
    protected final ContainerData dataAccess = new ContainerData() {
        @Override public int get(int i) { return switch (i) { case 0 -> litTime; case 1 -> litDuration; case 2 -> cookingProgress; case 3 -> cookingTotalTime; default -> 0; }; }
        @Override public void set(int i, int v) { switch (i) { case 0 -> litTime = v; case 1 -> litDuration = v; case 2 -> cookingProgress = v; case 3 -> cookingTotalTime = v; default -> {} } }
        @Override public int getCount() { return 4; }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state); this.recipeType = recipeType;
    }
    protected abstract Component getDefaultName();
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);
    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return createMenu(containerId, inventory); }
    /**
     * Always the default name; Minecraft's furnace shows a custom name when one is set.
     */
    @Override public Component getDisplayName() { return getDefaultName(); }
    private boolean isLit() { return litTime > 0; }
    /**
     * Only coal burns, for 1600 ticks; Minecraft takes burn times from its full fuel table.
     */
    protected int getBurnDuration(ItemStack fuel) { return fuel.is(Items.COAL) ? 1600 : 0; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity f) {
        boolean wasLit = f.isLit(), changed = false;
        if (f.isLit()) f.litTime--;
        ItemStack fuel = f.items.get(1);
        boolean hasInput = !f.items.get(0).isEmpty();
        if (f.isLit() || !fuel.isEmpty() && hasInput) {
            RecipeHolder<?> recipe = hasInput ? level.getRecipeManager().getRecipeFor(f.recipeType, new SingleRecipeInput(f.items.get(0)), level).orElse(null) : null;
            int max = f.getMaxStackSize();
            if (!f.isLit() && canBurn(level.registryAccess(), recipe, f.items, max)) {
                f.litTime = f.litDuration = f.getBurnDuration(fuel);
                if (f.isLit()) {
                    changed = true;
                    if (fuel.getItem().hasCraftingRemainingItem()) f.items.set(1, new ItemStack(fuel.getItem().getCraftingRemainingItem()));
                    else if (!fuel.isEmpty()) fuel.shrink(1);
                }
            }
            if (f.isLit() && canBurn(level.registryAccess(), recipe, f.items, max)) {
                if (++f.cookingProgress >= f.cookingTotalTime) {
                    f.cookingProgress = 0;
                    f.cookingTotalTime = getTotalCookTime(level, f);
                    if (burn(level.registryAccess(), recipe, f.items, max, f)) f.recipesUsed.merge(recipe.id(), 1, Integer::sum);
                    changed = true;
                }
            } else f.cookingProgress = 0;
        } else if (f.cookingProgress > 0) f.cookingProgress = Math.max(0, f.cookingProgress - 2);
        if (wasLit != f.isLit()) { changed = true; level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, f.isLit()), Block.UPDATE_ALL); }
        if (changed) f.setChanged();
    }
    private static boolean canBurn(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int max) {
        if (items.get(0).isEmpty() || recipe == null) return false;
        ItemStack result = recipe.value().getResultItem(registries), out = items.get(2);
        if (result.isEmpty()) return false;
        if (out.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(out, result) && out.getCount() + result.getCount() <= Math.min(max, out.getMaxStackSize());
    }
    private static boolean burn(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int max, AbstractFurnaceBlockEntity furnace) {
        if (!canBurn(registries, recipe, items, max)) return false;
        ItemStack input = items.get(0), result = recipe.value().getResultItem(registries), out = items.get(2);
        if (out.isEmpty()) items.set(2, result.copy()); else out.grow(result.getCount());
        // Minecraft also turns a bucket in the fuel slot into a water bucket when a wet sponge is
        // dried; this stub does not.
        input.shrink(1);
        return true;
    }
    private static int getTotalCookTime(Level level, AbstractFurnaceBlockEntity f) {
        return level.getRecipeManager().getRecipeFor(f.recipeType, new SingleRecipeInput(f.items.get(0)), level).map(h -> h.value().getCookingTime()).orElse(200);
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack s = items.get(slot).split(amount); if (!s.isEmpty()) setChanged(); return s; }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = items.get(slot); items.set(slot, ItemStack.EMPTY); return s; }
    @Override public void setItem(int slot, ItemStack stack) {
        boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(items.get(slot), stack);
        // Minecraft also trims the stack to the slot's size limit here; this stub stores it as
        // given.
        items.set(slot, stack);
        if (slot == 0 && !same && level != null) { cookingTotalTime = getTotalCookTime(level, this); cookingProgress = 0; setChanged(); }
    }
    /**
     * Always true; Minecraft checks that the block entity is still in place and the player is
     * close enough.
     */
    @Override public boolean stillValid(Player player) { return true; }
    @Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? new int[] {2, 1} : side == Direction.UP ? new int[] {0} : new int[] {1}; }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 2 && (slot != 1 || getBurnDuration(stack) > 0 || stack.is(Items.BUCKET) && !items.get(1).is(Items.BUCKET)); }
    @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return canPlaceItem(slot, stack); }
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return side != Direction.DOWN || slot != 1 || stack.is(Items.WATER_BUCKET) || stack.is(Items.BUCKET); }
    @Override public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) { CompoundTag t = (CompoundTag) items.get(i).save(registries); t.putByte("Slot", (byte) i); list.add(t); }
        tag.put("Items", list);
        tag.putShort("BurnTime", (short) litTime); tag.putShort("CookTime", (short) cookingProgress); tag.putShort("CookTimeTotal", (short) cookingTotalTime);
        CompoundTag used = new CompoundTag();
        recipesUsed.forEach((id, n) -> used.putInt(id.toString(), n));
        tag.put("RecipesUsed", used);
    }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        clearContent();
        ListTag list = tag.getList("Items", 10);
        for (int i = 0; i < list.size(); i++) { CompoundTag t = list.getCompound(i); int slot = t.getByte("Slot") & 255; if (slot < items.size()) items.set(slot, ItemStack.parseOptional(registries, t)); }
        litTime = tag.getShort("BurnTime"); cookingProgress = tag.getShort("CookTime"); cookingTotalTime = tag.getShort("CookTimeTotal");
        // Minecraft recomputes this from the fuel slot's burn time; this stub copies the remaining
        // burn time.
        litDuration = litTime;
        CompoundTag used = tag.getCompound("RecipesUsed");
        for (String k : used.getAllKeys()) recipesUsed.put(ResourceLocation.parse(k), used.getInt(k));
    }
}
