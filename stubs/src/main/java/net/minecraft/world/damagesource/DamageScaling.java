// Stand-in for net.minecraft.world.damagesource.DamageScaling, not the real class.
package net.minecraft.world.damagesource;

public class DamageScaling {
}
