/*
 * Iron golem variant whose flesh value, synced to clients and saved as "Flesh", sets its tier,
 * maximum health and attack damage. Rotten flesh heals it while hurt and, at full health, raises
 * flesh up to 64. Standing where the haunt tier is at least DEAD_RISING heals it slowly every 100
 * ticks. Target selection, setTarget and doHurtTarget all go through canAttackType, so only
 * smite-sensitive or INTANGIBLE-tagged types, never players, are chosen or hit. Both the
 * constructor and loading mark it player-created and persistent.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.entity.ModEntityTags;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * Player-made iron golem that grows with rotten flesh and only fights undead and intangible mobs.
 */
public final class MortalGolemEntity extends IronGolem {
    /**
     * TemptGoal makes the golem follow players holding items in this tag.
     */
    public static final TagKey<Item> LURE_ITEMS =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "mortal_golem_lures"));

    private static final EntityDataAccessor<Integer> FLESH =
            SynchedEntityData.defineId(MortalGolemEntity.class, EntityDataSerializers.INT);

    public MortalGolemEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        setPlayerCreated(true);
        setPersistenceRequired();
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder data) {
        super.defineSynchedData(data);
        // The default of 16 is the lowest value setFlesh allows, which is tier 1.
        data.define(FLESH, 16);
    }

    public int flesh() { return entityData.get(FLESH); }

    /**
     * Tier is flesh / 16, clamped to 1..4: 16 and 31 give 1, 32 gives 2, 64 gives 4.
     */
    public int fleshTier() { return Math.clamp(flesh() / 16, 1, 4); }

    public void setFlesh(int amount) {
        // The old maximum is read before the attributes change, so health can shift by the same
        // amount the maximum moves.
        float previousMax = getMaxHealth();
        entityData.set(FLESH, Math.clamp(amount, 16, 64));
        // Maximum health is 25 per tier (25 to 100); attack is 15 * (tier + 1) / 4, giving 7.5,
        // 11.25, 15 and 18.75.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(25.0 * fleshTier());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(15.0 * (fleshTier() + 1) / 4.0);
        // Health moves by the change in maximum, capped at the new maximum, e.g. going from tier 1
        // to tier 2 at 20 of 25 gives min(50, 20 + 50 - 25) = 45.
        setHealth(Math.min(getMaxHealth(), getHealth() + getMaxHealth() - previousMax));
    }

    /**
     * One sixteenth of the maximum: 1.5625 at tier 1, 6.25 at tier 4.
     */
    public float repairAmount() { return getMaxHealth() / 16.0F; }

    public void repairFromHaunt() {
        // Heals 1% of the maximum only on the server, while alive and hurt, and where the haunt
        // tier id is at least DEAD_RISING's.
        if (level() instanceof ServerLevel server && isAlive() && getHealth() < getMaxHealth()
                && HauntManager.getTier(server, blockPosition()).id()
                >= HauntTier.DEAD_RISING.id()) {
            heal(getMaxHealth() / 100.0F);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Every 100 ticks gives 1% of the maximum per 5 seconds, e.g. 0.25 health at tier 1.
        if (!level().isClientSide && tickCount % 100 == 0) repairFromHaunt();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // These bases match tier 1 from setFlesh, so a new golem with flesh 16 starts consistent.
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 25.0)
                .add(Attributes.ATTACK_DAMAGE, 7.5);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(2, new TemptGoal(this, 1.0, Ingredient.of(LURE_ITEMS), false));
        goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.6));
        // Targets any LivingEntity that canAttackType accepts, checked roughly once per 10 ticks
        // and only when the target can be seen.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10,
                true, false, target -> canAttackType(target.getType())));
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    public boolean canAttackType(EntityType<?> type) {
        // Players are excluded even if their type carries one of the tags.
        return type != EntityType.PLAYER
                && (type.is(EntityTypeTags.SENSITIVE_TO_SMITE)
                || type.is(ModEntityTags.INTANGIBLE));
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Targets from any source, including the golem's retaliation, pass the same rule; a
        // disallowed target clears the target to null.
        super.setTarget(target != null && canAttackType(target.getType()) ? target : null);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Non-living or disallowed targets return false without calling the parent attack.
        return target instanceof LivingEntity living
                && canAttackType(living.getType()) && super.doHurtTarget(target);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // && binds tighter than ||, so the last condition passes only when flesh is maxed and
        // health is full, leaving nothing to do.
        if (!stack.is(Items.ROTTEN_FLESH) || !isAlive()
                || flesh() == 64 && getHealth() >= getMaxHealth()) return InteractionResult.PASS;
        if (!level().isClientSide) {
            // Healing comes first, so one item either heals or adds one flesh, never both.
            if (getHealth() < getMaxHealth()) heal(repairAmount());
            else if (flesh() < 64) setFlesh(flesh() + 1);
            stack.consume(1, player);
            playSound(SoundEvents.IRON_GOLEM_REPAIR, 1.0F, 1.0F);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Flesh", flesh());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // setFlesh shifts health by the change in maximum, so the health loaded by super is kept
        // first and restored afterward, capped at the new maximum.
        float savedHealth = getHealth();
        // A save without the tag falls back to 16, which is tier 1.
        setFlesh(tag.contains("Flesh") ? tag.getInt("Flesh") : 16);
        setHealth(Math.min(savedHealth, getMaxHealth()));
        setPlayerCreated(true);
        setPersistenceRequired();
    }
}
