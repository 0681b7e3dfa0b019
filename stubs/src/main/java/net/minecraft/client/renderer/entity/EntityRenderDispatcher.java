// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher, not the real class.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() { return cameraOrientation; }
}
