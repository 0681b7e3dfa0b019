// Stand-in for net.minecraft.world.effect.MobEffectUtil, not the real class.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public final class MobEffectUtil {
    public static boolean hasWaterBreathing(LivingEntity entity) { return entity.hasEffect(MobEffects.WATER_BREATHING) || entity.hasEffect(MobEffects.CONDUIT_POWER); }
}
