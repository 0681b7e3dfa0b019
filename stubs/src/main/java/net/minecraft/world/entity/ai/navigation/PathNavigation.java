// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation, not the real class.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    protected final Mob mob;
    @Nullable protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * Always null here, so moving by coordinates always fails; the game runs its pathfinder.
     */
    @Nullable public Path createPath(BlockPos pos, int accuracy) { return null; }
    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        if (path == null) return false;
        speedModifier = speed;
        BlockPos t = path.getTarget();
        mob.getMoveControl().setWantedPosition(t.getX() + 0.5, t.getY(), t.getZ() + 0.5, speed);
        return true;
    }
    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 0), speed); }
    @Nullable public Path getPath() { return path; }
    public boolean isDone() { return path == null; }
    public void stop() { path = null; }
    public void tick() { if (path != null && mob.blockPosition().equals(path.getTarget())) path = null; }
}
