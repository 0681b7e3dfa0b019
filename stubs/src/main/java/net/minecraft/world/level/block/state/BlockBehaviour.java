// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour, not the real class.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class Properties {
    }
}
