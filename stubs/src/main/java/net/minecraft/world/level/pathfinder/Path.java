// Stand-in for net.minecraft.world.level.pathfinder.Path, not the real class.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/**
 * Holds only a target and a reach flag, with no nodes, unlike Minecraft's node-list Path.
 */
public class Path {
    private final BlockPos target;
    private final boolean reached;
    public Path(BlockPos target, boolean reached) { this.target = target; this.reached = reached; }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
}
