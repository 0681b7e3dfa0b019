// Stand-in for net.minecraft.world.entity.projectile.Projectile, not the real class.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void setOwner(@Nullable Entity owner) { cachedOwner = owner; ownerUUID = owner == null ? null : owner.getUUID(); }
    @Nullable public Entity getOwner() {
        if (cachedOwner == null && ownerUUID != null && level() instanceof ServerLevel server) cachedOwner = server.getEntity(ownerUUID);
        return cachedOwner;
    }
    /**
     * Ignores inaccuracy and sets no rotation; the game adds random spread scaled by it.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
    }
    /**
     * Never hits the owner; the game allows that once the projectile has left it.
     */
    protected boolean canHitEntity(Entity target) { return target.isAlive() && target != getOwner() && !target.isSpectator() && target.isPickable(); }
    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult e) onHitEntity(e);
        else if (result instanceof BlockHitResult b) onHitBlock(b);
    }
    protected void onHitEntity(EntityHitResult result) {}
    protected void onHitBlock(BlockHitResult result) {}
    /**
     * Moves and hit-tests every projectile here, with 0.99 drag even in water, unlike the game's
     * 0.8.
     */
    @Override public void tick() {
        super.tick();
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        Vec3 step = to.subtract(from);
        int n = Math.max(1, (int) Math.ceil(step.length() * 4));
        for (int i = 0; i <= n && hit.getType() != HitResult.Type.ENTITY; i++) {
            Vec3 at = from.add(step.scale((double) i / n));
            for (Entity e : level().getEntities(this, new AABB(at, at).inflate(getBbWidth() / 2 + 0.3), this::canHitEntity)) { hit = new EntityHitResult(e, at); to = at; break; }
        }
        if (hit.getType() != HitResult.Type.MISS && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
        if (isRemoved()) return;
        setPos(to);
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -getGravity(), 0));
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.putUUID("Owner", ownerUUID); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { if (tag.hasUUID("Owner")) { ownerUUID = tag.getUUID("Owner"); cachedOwner = null; } }
}
