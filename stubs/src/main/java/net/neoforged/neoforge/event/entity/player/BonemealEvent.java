// Stand-in for net.neoforged.neoforge.event.entity.player.BonemealEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BonemealEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final BlockPos pos;

    public BonemealEvent(Player player, BlockPos pos) { this.player = player; this.pos = pos; }
    public Player getPlayer() { return player; }
    public BlockPos getPos() { return pos; }
}
