// Stand-in for net.minecraft.world.effect.MobEffects, not the real class.
package net.minecraft.world.effect;

public class MobEffects {
}
