// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance, not the real class.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
