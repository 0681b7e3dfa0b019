/*
 * Haunt monster built on AbstractMortalMonster. It takes HorizontalPhasingMob's default, so it can
 * always phase horizontally, and gives baseAttributes the values 60, 0.30 and 9.
 */
package com.meldevel.mortalexpansion.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class HauntEntity extends AbstractMortalMonster implements HorizontalPhasingMob {
    public HauntEntity(EntityType<? extends HauntEntity> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() {
        return baseAttributes(60, 0.30, 9);
    }
}
