// Stand-in for net.minecraft.world.entity.ai.attributes.Attributes, not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
