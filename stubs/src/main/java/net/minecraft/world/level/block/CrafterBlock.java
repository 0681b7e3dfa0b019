// Stand-in for net.minecraft.world.level.block.CrafterBlock, not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CrafterBlock extends BaseEntityBlock {
    public static final MapCodec<CrafterBlock> CODEC = simpleCodec(CrafterBlock::new);

    public CrafterBlock(Properties properties) { super(properties); }
    @Override protected MapCodec<CrafterBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CrafterBlockEntity(pos, state); }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { dispenseFrom(state, level, pos); }
    public static Optional<RecipeHolder<CraftingRecipe>> getPotentialResults(Level level, CraftingInput input) {
        return level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
    }
    protected void dispenseFrom(BlockState state, ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof CrafterBlockEntity crafter)) return;
        CraftingInput input = crafter.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> recipe = getPotentialResults(level, input);
        if (recipe.isEmpty()) return;
        ItemStack result = recipe.get().value().assemble(input, level.registryAccess());
        if (result.isEmpty()) return;
        // Takes one item from each filled slot and drops the result above the block, without the
        // crafting remainders, sounds or facing-based ejection of Minecraft's crafter.
        for (int i = 0; i < crafter.getContainerSize(); i++) if (!crafter.getItem(i).isEmpty()) crafter.getItem(i).shrink(1);
        crafter.setChanged();
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, result);
    }
}
