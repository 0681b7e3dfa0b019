// Stand-in for net.minecraft.world.Containers, not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemEntity item = new ItemEntity(level, x, y, z, stack.split(level.random.nextInt(21) + 10));
            // The spread is narrower than in Minecraft, which also jitters the drop position.
            item.setDeltaMovement(level.random.nextGaussian() * 0.05, level.random.nextGaussian() * 0.05 + 0.2, level.random.nextGaussian() * 0.05);
            level.addFreshEntity(item);
        }
    }
}
