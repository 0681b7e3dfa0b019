// Stand-in for net.minecraft.world.level.block.state.properties.WoodType, not the real class.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
}
