// Stand-in for net.minecraft.world.item.BoneMealItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) { super(properties); }

    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) return false;
        if (level instanceof ServerLevel server && block.isBonemealSuccess(level, level.random, pos, state)) block.performBonemeal(server, level.random, pos, state);
        // The stack shrinks on the client too here, while Minecraft shrinks it only on a server
        // level.
        stack.shrink(1);
        return true;
    }

    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, Player player) { return growCrop(stack, level, pos); }
}
