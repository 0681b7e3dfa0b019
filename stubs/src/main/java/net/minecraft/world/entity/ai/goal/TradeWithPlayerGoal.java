// Stand-in for net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE)); }
    @Override public boolean canUse() {
        if (!mob.isAlive() || mob.isInWater() || !mob.onGround() || mob.hurtMarked) return false;
        Player player = mob.getTradingPlayer();
        return player != null && mob.distanceToSqr(player) <= 16D && player.containerMenu != null;
    }
    @Override public void start() { mob.getNavigation().stop(); }
    @Override public void stop() { mob.setTradingPlayer(null); }
}
