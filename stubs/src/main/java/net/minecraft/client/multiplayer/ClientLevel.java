// Stand-in for net.minecraft.client.multiplayer.ClientLevel, not the real class.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) { super(dimension, true, registryAccess); }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}

    @Override public List<AbstractClientPlayer> players() {
        return entities.stream().filter(e -> e instanceof AbstractClientPlayer).map(e -> (AbstractClientPlayer) e).toList();
    }
}
