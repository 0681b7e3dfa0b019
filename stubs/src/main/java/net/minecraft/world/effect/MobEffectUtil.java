// Stand-in for net.minecraft.world.effect.MobEffectUtil, not the real class.
package net.minecraft.world.effect;

public class MobEffectUtil {
}
