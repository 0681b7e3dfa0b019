// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType, not the real class.
package net.minecraft.world.level.block.entity;

public class BlockEntityType {
    public static class Builder {
    }
}
