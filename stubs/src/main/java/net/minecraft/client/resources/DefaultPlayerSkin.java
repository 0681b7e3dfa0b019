// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin, not the real class.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final PlayerSkin WIDE = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE);
    private static final PlayerSkin SLIM = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/slim/alex.png"), PlayerSkin.Model.SLIM);

    /**
     * Only two skins here, chosen by the low hash bit; the game picks among more defaults.
     */
    public static PlayerSkin get(UUID id) { return (id.hashCode() & 1) == 0 ? WIDE : SLIM; }
}
