package com.meldevel.mortalexpansion.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marks a mob standing inside a closed holy salt or spirit torch enclosure. SanctifiedAreaHandler
 * keeps it refreshed while the enclosure holds.
 */
public class SanctifiedEffect extends MobEffect {
    public SanctifiedEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xF2EFD8);
    }
}
