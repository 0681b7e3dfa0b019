// Stand-in for net.minecraft.world.entity.Entity, not the real class.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public int tickCount;
    public float fallDistance;
    public boolean hurtMarked;
    public int invulnerableTime;
    public boolean noPhysics;
    private boolean onGround, noGravity, invulnerable, shiftKey;
    private int remainingFireTicks, airSupply = 300;
    @Nullable private Component customName;
    @Nullable private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    @Nullable protected List<ItemEntity> capturedDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /**
     * Uses the identity hash code, which is not guaranteed unique; Minecraft assigns each entity
     * an increasing counter id.
     */
    public int getId() { return System.identityHashCode(this); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * Ignores partialTick, as getViewVector does; Minecraft interpolates between previous and
     * current position and rotation.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public void moveTo(Vec3 pos) { setPos(pos); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Turns the body yaw; Minecraft's base Entity does nothing here.
     */
    public void setYHeadRot(float rot) { setYRot(rot); }
    public Vec3 getLookAngle() { return getViewVector(1F); }
    public Vec3 getViewVector(float partialTick) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double dx = target.x - x, dy = target.y - (anchor == net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES ? getEyeY() : y), dz = target.z - z;
        setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void addDeltaMovement(Vec3 v) { setDeltaMovement(deltaMovement.add(v)); }
    /**
     * Sets hurtMarked; Minecraft's push sets its impulse flag instead.
     */
    public void push(double dx, double dy, double dz) { addDeltaMovement(new Vec3(dx, dy, dz)); hurtMarked = true; }
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) { setPos(x + movement.x, y + movement.y, z + movement.z); return; }
        Vec3 m = collide(movement);
        setPos(x + m.x, y + m.y, z + m.z);
        if (m.y != movement.y) { onGround = movement.y < 0; setDeltaMovement(deltaMovement.x, 0, deltaMovement.z); }
        else if (movement.y != 0) onGround = false;
        checkInsideBlocks();
    }
    protected void checkInsideBlocks() {
        AABB b = getBoundingBox().deflate(1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(b.minX, b.minY, b.minZ), BlockPos.containing(b.maxX, b.maxY, b.maxZ))) level.getBlockState(p).entityInside(level, p.immutable(), this);
    }
    private Vec3 collide(Vec3 movement) { return collideBoundingBox(this, movement, getBoundingBox(), level, List.of()); }
    /**
     * Approximates collision: each axis, Y first, backs off in 1/64 steps, at most 64 times, until
     * the box fits, and the shapes list is ignored; Minecraft computes exact offsets against
     * collision shapes, these included.
     */
    public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
        double[] m = {movement.x, movement.y, movement.z};
        for (int axis : new int[] {1, 0, 2}) {
            double d = m[axis];
            if (d == 0) continue;
            AABB moved = box.move(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
            for (int i = 0; i < 64 && !level.noCollision(moved) && d != 0; i++) {
                d = Math.abs(d) <= 1 / 64D ? 0 : d - Math.signum(d) / 64D;
                moved = box.move(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
            }
            m[axis] = d;
            box = moved;
        }
        return new Vec3(m[0], m[1], m[2]);
    }
    protected double getDefaultGravity() { return 0D; }
    public double getGravity() { return isNoGravity() ? 0D : getDefaultGravity(); }
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(partialTick);
        return level.clip(new ClipContext(eye, eye.add(getViewVector(partialTick).scale(range)), ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() { double w = getBbWidth() / 2D; return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w); }
    public double distanceToSqr(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Minecraft also makes fire-immune entities immune to fire damage and lets creative players
     * hit invulnerable ones; neither check is here.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY); }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isShiftKeyDown() { return shiftKey; }
    public void setShiftKeyDown(boolean down) { shiftKey = down; }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }
    /**
     * Checks only the fluid in the block at the feet; Minecraft tracks water contact across the
     * bounding box during ticks.
     */
    public boolean isInWater() { return level != null && level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) { return level != null && level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(fluid); }
    /**
     * Always false, whereas Minecraft checks for solid blocks at eye level.
     */
    public boolean isInWall() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isPickable() { return false; }
    /**
     * Always false; Minecraft's returns true while riding a vehicle.
     */
    public boolean isPassenger() { return false; }
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source); }
    public void kill() { remove(RemovalReason.KILLED); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult interactAt(Player player, Vec3 at, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Plays nothing, just as sendSystemMessage sends nothing; both do work in Minecraft.
     */
    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {}
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0F); }
    /**
     * No pickup delay is set on the item, unlike Minecraft's default delay.
     */
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level == null || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        addDrop(item);
        return item;
    }

    protected void addDrop(ItemEntity item) { if (capturedDrops != null) capturedDrops.add(item); else level.addFreshEntity(item); }
    public void tick() { baseTick(); }
    /**
     * Only counts ticks and runs down the fire and invulnerability timers; Minecraft's base tick
     * also handles fluids, fire damage and the world's lower limit.
     */
    public void baseTick() { tickCount++; if (remainingFireTicks > 0) remainingFireTicks--; if (invulnerableTime > 0) invulnerableTime--; }

    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public boolean is(Entity other) { return this == other; }
    public void sendSystemMessage(Component message) {}

    /**
     * Uses its own layout, with separate X/Y/Z keys, tags as a compound of booleans and the name
     * as plain text, so saves differ from Minecraft's lists and JSON name.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        tag.putInt("Air", airSupply);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (!tags.isEmpty()) { CompoundTag t = new CompoundTag(); for (String s : tags) t.putBoolean(s, true); tag.put("Tags", t); }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag att = serializeAttachments(registryAccessOrNull());
        if (!att.isEmpty()) tag.put("neoforge:attachments", att);
        addAdditionalSaveData(tag);
        return tag;
    }
    public boolean save(CompoundTag tag) { saveWithoutId(tag); return true; }
    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.getFloat("YRot"); xRot = tag.getFloat("XRot");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("Air")) airSupply = tag.getInt("Air");
        remainingFireTicks = tag.getShort("Fire");
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        // The name comes back as a literal, so formatting or translation in the saved name is
        // lost.
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        tags.clear();
        if (tag.contains("Tags")) tags.addAll(tag.getCompound("Tags").getAllKeys());
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        if (tag.contains("neoforge:attachments")) deserializeAttachments(registryAccessOrNull(), tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
    }
    @Nullable private RegistryAccess registryAccessOrNull() { return level == null ? null : level.registryAccess(); }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
