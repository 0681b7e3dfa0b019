// Stand-in for net.minecraft.world.damagesource.DamageSources, not the real class.
package net.minecraft.world.damagesource;

public class DamageSources {
}
