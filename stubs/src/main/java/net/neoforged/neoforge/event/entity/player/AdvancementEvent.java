// Stand-in for net.neoforged.neoforge.event.entity.player.AdvancementEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.world.entity.player.Player;

public abstract class AdvancementEvent extends PlayerEvent {
    private final AdvancementHolder advancement;

    protected AdvancementEvent(Player player, AdvancementHolder advancement) { super(player); this.advancement = advancement; }
    public AdvancementHolder getAdvancement() { return advancement; }

    public static class AdvancementEarnEvent extends AdvancementEvent {
        public AdvancementEarnEvent(Player player, AdvancementHolder earned) { super(player, earned); }
    }
}
