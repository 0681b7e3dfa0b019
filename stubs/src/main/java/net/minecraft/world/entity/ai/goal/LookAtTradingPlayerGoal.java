// Stand-in for net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class LookAtTradingPlayerGoal extends LookAtPlayerGoal {
    private final AbstractVillager villager;

    public LookAtTradingPlayerGoal(AbstractVillager villager) { super(villager, Player.class, 8F); this.villager = villager; }
    @Override public boolean canUse() { lookAt = villager.getTradingPlayer(); return lookAt != null; }
}
