// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeModifier, not the real class.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    public enum Operation {
    }
}
