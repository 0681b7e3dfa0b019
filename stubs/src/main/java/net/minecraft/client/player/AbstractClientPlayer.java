// Stand-in for net.minecraft.client.player.AbstractClientPlayer, not the real class.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Spawns at the origin with zero yaw, while Minecraft uses the level's shared spawn.
     */
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.ZERO, 0F, profile); }
}
