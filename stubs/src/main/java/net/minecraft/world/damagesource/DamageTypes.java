// Stand-in for net.minecraft.world.damagesource.DamageTypes, not the real class.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
