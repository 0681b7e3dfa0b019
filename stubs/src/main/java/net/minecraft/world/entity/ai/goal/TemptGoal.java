// Stand-in for net.minecraft.world.entity.ai.goal.TemptGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Ingredient items;
    @Nullable protected Player player;
    private boolean isRunning;

    /**
     * canScare is ignored here; in the game it lets sudden player movement end the goal.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob; this.speedModifier = speedModifier; this.items = items; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    private boolean shouldFollow(Player p) { return !p.isSpectator() && p.isAlive() && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem())); }
    @Override public boolean canUse() {
        player = null;
        double best = 100D;
        for (Player p : mob.level().players()) {
            double d = mob.distanceToSqr(p);
            if (d <= best && shouldFollow(p)) { best = d; player = p; }
        }
        return player != null;
    }
    @Override public boolean canContinueToUse() { return canUse(); }
    @Override public void start() { isRunning = true; }
    /**
     * No 100-tick calm-down starts here, unlike the game's stop.
     */
    @Override public void stop() { player = null; mob.getNavigation().stop(); isRunning = false; }
    @Override public void tick() {
        if (player == null) return;
        mob.getLookControl().setLookAt(player, 30F, 30F);
        if (mob.distanceToSqr(player) < 6.25D) mob.getNavigation().stop();
        else mob.getMoveControl().setWantedPosition(player.getX(), player.getY(), player.getZ(), speedModifier);
    }
    public boolean isRunning() { return isRunning; }
}
