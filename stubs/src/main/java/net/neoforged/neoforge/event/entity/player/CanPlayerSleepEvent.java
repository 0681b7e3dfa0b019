// Stand-in for net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class CanPlayerSleepEvent extends Event {
    private final ServerPlayer player;
    private final BlockPos pos;
    private Player.BedSleepingProblem problem;

    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos, Player.BedSleepingProblem problem) { this.player = player; this.pos = pos; this.problem = problem; }
    public ServerPlayer getEntity() { return player; }
    public BlockPos getPos() { return pos; }
    public Player.BedSleepingProblem getProblem() { return problem; }
    public void setProblem(Player.BedSleepingProblem problem) { this.problem = problem; }
}
