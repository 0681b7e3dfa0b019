// Stand-in for net.minecraft.world.entity.ExperienceOrb, not the real class.
package net.minecraft.world.entity;

public class ExperienceOrb {
}
