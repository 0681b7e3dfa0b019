// Stand-in for net.minecraft.world.level.block.SoundType, not the real class.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood");
}
