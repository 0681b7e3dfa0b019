// Stand-in for net.minecraft.client.model.geom.ModelLayers, not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only six layers are defined here, while Minecraft defines many more.
 */
public class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation PLAYER_SLIM = main("player_slim");
    public static final ModelLayerLocation ZOMBIE = main("zombie");
    public static final ModelLayerLocation VILLAGER = main("villager");
    public static final ModelLayerLocation IRON_GOLEM = main("iron_golem");
    public static final ModelLayerLocation GHAST = main("ghast");

    private static ModelLayerLocation main(String model) { return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), "main"); }
}
