// Stand-in for net.minecraft.world.entity.LivingEntity, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean dead;
    public int deathTime;
    public float zza;
    private float speed;
    protected boolean jumping;
    @Nullable private LivingEntity lastHurtByMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;
    public InteractionHand swingingArm;
    public boolean swinging;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.JUMP_STRENGTH).add(Attributes.OXYGEN_BONUS);
    }

    /**
     * Health is a plain field here, not synced entity data as in the game, and this stub defines
     * no other synced values.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.clamp(value, 0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0F; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0F; }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean isBaby() { return false; }
    public float getAgeScale() { return isBaby() ? 0.5F : 1F; }

    /**
     * Damage comes straight off health here, with no armor, resistance, absorption or knockback,
     * unlike the game's hurt.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        amount = container.getNewDamage();
        if (amount <= 0F) return false;
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        setHealth(getHealth() - dealt);
        if (isDeadOrDying()) die(source);
        return true;
    }
    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer) killer.awardKillScore(this, 0, source);
        if (level().isClientSide) return;
        capturedDrops = new ArrayList<>();
        // Only equipment is dropped here; the game also rolls the loot table and drops experience.
        dropEquipment();
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level()::addFreshEntity);
    }
    protected void dropEquipment() {}
    public void awardKillScore(Entity killed, int score, DamageSource source) {}
    @Override public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }
    protected void tickDeath() { if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED); }
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; }
    /**
     * Only the levels are compared; the game casts a ray and fails when blocks lie between.
     */
    public boolean hasLineOfSight(Entity entity) { return entity.level() == level(); }
    /**
     * Difficulty is not checked here; the game refuses any player target on peaceful.
     */
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isSpectator() || p.getAbilities().invulnerable)); }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * Every effect is accepted here; the game first asks canBeAffected and then applies the
     * effect's attribute modifiers.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect().value());
        if (!level().isClientSide) NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, effect));
        if (old == null) { activeEffects.put(effect.getEffect().value(), new MobEffectInstance(effect)); return true; }
        return old.update(effect);
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect.value()) != null; }
    public boolean removeAllEffects() { boolean any = !activeEffects.isEmpty(); activeEffects.clear(); return any; }
    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) if (!it.next().tick(this)) it.remove();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { ItemStack old = equipment.put(slot, stack); onEquipmentChanged(old, stack); }
    protected void onEquipmentChanged(@Nullable ItemStack from, ItemStack to) {
        if (from != to && !level().isClientSide && (from == null || !ItemStack.matches(from, to))) NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this));
    }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public Iterable<ItemStack> getArmorSlots() { return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD)); }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand != null ? usedHand : InteractionHand.MAIN_HAND; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack; usedHand = hand; useItemRemaining = stack.getUseDuration(this);
    }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(getUsedItemHand()) != useItem) { stopUsingItem(); return; }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide) completeUsingItem();
    }
    protected void completeUsingItem() {
        InteractionHand hand = getUsedItemHand();
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }
    public void releaseUsingItem() { if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    /**
     * Fixed false; the game reports true once a blocking item has been in use for five ticks or
     * more.
     */
    public boolean isBlocking() { return false; }
    public void swing(InteractionHand hand) { swingingArm = hand; swinging = true; }
    /**
     * Fixed false; the game checks the block at the entity's feet, such as a ladder.
     */
    public boolean onClimbable() { return false; }
    /**
     * The raw attribute becomes the vertical speed here; the game scales it by the block jump
     * factor, adds jump boost and gives a sprint push.
     */
    public void jumpFromGround() { Vec3 v = getDeltaMovement(); setDeltaMovement(v.x, getAttributeValue(Attributes.JUMP_STRENGTH), v.z); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setZza(float zza) { this.zza = zza; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }

    @Override public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        if (isDeadOrDying()) tickDeath();
    }
    @Override public void baseTick() {
        super.baseTick();
        if (level().isClientSide) return;
        boolean canBreathe = !isEyeInFluid(FluidTags.WATER) || MobEffectUtil.hasWaterBreathing(this) || this instanceof Player p && p.getAbilities().invulnerable;
        LivingBreatheEvent breathe = new LivingBreatheEvent(this, canBreathe, 4);
        NeoForge.EVENT_BUS.post(breathe);
        if (breathe.canBreathe()) setAirSupply(Math.min(getAirSupply() + breathe.getRefillAirAmount(), getMaxAirSupply()));
        else {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) { setAirSupply(0); hurt(damageSources().drown(), 2F); }
        }
        tickEffects();
    }
    public void aiStep() { if (!level().isClientSide && isAlive()) serverAiStep(); }
    protected void serverAiStep() {}

    /**
     * Only health and death time are saved here; the game also writes effects, attributes,
     * absorption and more.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putShort("DeathTime", (short) deathTime);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        deathTime = tag.getShort("DeathTime");
    }
}
