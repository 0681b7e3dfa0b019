// Stand-in for net.minecraft.world.inventory.SmithingMenu, not the real class.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SmithingMenu extends ItemCombinerMenu {
    private final Level level;

    public SmithingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

    public SmithingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, id, inventory, access);
        this.level = inventory.player.level();
    }

    private List<RecipeHolder<SmithingRecipe>> recipes() { return level.getRecipeManager().getAllRecipesFor(RecipeType.SMITHING); }
    private SmithingRecipeInput createRecipeInput() { return new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2)); }

    @Override protected boolean isValidBlock(BlockState state) { return state.is(Blocks.SMITHING_TABLE); }
    @Override protected boolean mayPickup(Player player, boolean hasStack) { return resultSlots.getRecipeUsed() != null && resultSlots.getRecipeUsed().value() instanceof SmithingRecipe r && r.matches(createRecipeInput(), level); }

    @Override protected boolean mayPlaceInput(int slot, ItemStack stack) {
        return recipes().stream().map(RecipeHolder::value).anyMatch(r -> switch (slot) {
            case 0 -> r.isTemplateIngredient(stack);
            case 1 -> r.isBaseIngredient(stack);
            default -> r.isAdditionIngredient(stack);
        });
    }

    /**
     * Only shrinks each filled input by one, unlike Minecraft, which also fires the crafted-item
     * hook, awards the recipe and plays the smithing sound.
     */
    @Override protected void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) {
            ItemStack s = inputSlots.getItem(i);
            if (!s.isEmpty()) { s.shrink(1); inputSlots.setItem(i, s.isEmpty() ? ItemStack.EMPTY : s); }
        }
    }

    @Override public void createResult() {
        SmithingRecipeInput input = createRecipeInput();
        RecipeHolder<SmithingRecipe> found = level.getRecipeManager().getRecipeFor(RecipeType.SMITHING, input, level).orElse(null);
        ItemStack result = found == null ? ItemStack.EMPTY : found.value().assemble(input, level.registryAccess());
        resultSlots.setRecipeUsed(result.isEmpty() ? null : found);
        resultSlots.setItem(0, result);
    }
}
