// Stand-in for net.minecraft.world.level.block.state.StateDefinition, not the real class.
package net.minecraft.world.level.block.state;

public class StateDefinition {
    public static class Builder {
    }
}
