// Stand-in for net.minecraft.world.level.block.state.properties.BlockSetType, not the real class.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
}
