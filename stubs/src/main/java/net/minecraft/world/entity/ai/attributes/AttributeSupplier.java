// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeSupplier, not the real class.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
    }
}
