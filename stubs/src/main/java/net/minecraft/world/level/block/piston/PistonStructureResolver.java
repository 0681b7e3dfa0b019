// Stand-in for net.minecraft.world.level.block.piston.PistonStructureResolver, not the real class.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class PistonStructureResolver {
    private final Level level;
    private final BlockPos startPos;
    private final Direction pushDirection;
    private final List<BlockPos> toPush = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
        this.level = level;
        this.pushDirection = extending ? pistonDirection : pistonDirection.getOpposite();
        this.startPos = extending ? pistonPos.relative(pistonDirection) : pistonPos.relative(pistonDirection, 2);
    }
    /**
     * Only a straight line is checked. The real resolver also drags blocks stuck to slime or honey
     * and records blocks that break.
     */
    public boolean resolve() {
        toPush.clear();
        BlockPos pos = startPos;
        for (int i = 0; ; i++, pos = pos.relative(pushDirection)) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || state.canBeReplaced()) return true;
            PushReaction reaction = state.getPistonPushReaction();
            if (reaction == PushReaction.DESTROY) return true;
            if (reaction == PushReaction.BLOCK || state.getDestroySpeed(level, pos) < 0 || state.hasBlockEntity() || i >= 12) return false;
            toPush.add(pos);
        }
    }
    public List<BlockPos> getToPush() { return toPush; }
}
