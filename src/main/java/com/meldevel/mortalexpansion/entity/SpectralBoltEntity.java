package com.meldevel.mortalexpansion.entity;

import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A bolt of ectoplasm fired by spirits and elementals. It flies straight, hurts what it hits with
 * its shooter as the attacker, so intangible mobs can be hit by intangible shooters, and stops at
 * blocks: unlike its shooters it never phases.
 */
public class SpectralBoltEntity extends ThrowableItemProjectile {
    private static final float DAMAGE = 4.0F;
    private static final float SPEED = 1.6F;
    /** Ticks after which a bolt that hit nothing fades, instead of hovering on without gravity. */
    private static final int LIFETIME = 60;

    public SpectralBoltEntity(EntityType<? extends SpectralBoltEntity> type, Level level) {
        super(type, level);
    }

    public static void fire(LivingEntity shooter, LivingEntity target) {
        SpectralBoltEntity bolt = new SpectralBoltEntity(ModEntities.SPECTRAL_BOLT.get(), shooter.level());
        bolt.setOwner(shooter);
        bolt.setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        Vec3 aim = target.getEyePosition().subtract(bolt.position());
        bolt.shoot(aim.x, aim.y, aim.z, SPEED, 1.0F);
        shooter.level().addFreshEntity(bolt);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.RAW_ECTOPLASM.get();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && tickCount > LIFETIME) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        LivingEntity owner = getOwner() instanceof LivingEntity living ? living : null;
        result.getEntity().hurt(damageSources().mobProjectile(this, owner), DAMAGE);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide()) {
            discard();
        }
    }
}
