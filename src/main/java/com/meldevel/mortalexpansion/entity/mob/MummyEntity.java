/*
 * Mummy monster that, when it dies on the server, spawns a Ghost at its position and facing before
 * the normal death logic runs.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public final class MummyEntity extends AbstractMortalMonster {
    public MummyEntity(EntityType<? extends MummyEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return baseAttributes(40, 0.21, 7);
    }

    @Override
    public void die(DamageSource source) {
        // A dying Mummy leaves a Ghost behind, bound to the same allied owner.
        if (!level().isClientSide && level() instanceof ServerLevel server) {
            GhostEntity ghost = ModEntities.GHOST.get().create(server);
            // If the Ghost cannot be created, the mummy dies without leaving one.
            if (ghost != null) {
                ghost.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
                // The ghost takes the owner only when this mummy is allied and has a non-null
                // owner; otherwise it spawns unowned.
                if (isAllied() && getAlliedOwner() != null) ghost.setAlliedOwner(getAlliedOwner());
                server.addFreshEntity(ghost);
            }
        }
        super.die(source);
    }
}
