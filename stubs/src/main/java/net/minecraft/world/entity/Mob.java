// Stand-in for net.minecraft.world.entity.Mob, not the real class.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired, noAi, spawnCancelled;
    @Nullable private MobSpawnType spawnType;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        navigation = new PathNavigation(this);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16D); }
    /**
     * Any non-air block below passes here; the game asks that block state whether this type may
     * spawn on it.
     */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    protected void registerGoals() {}
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public PathNavigation getNavigation() { return navigation; }
    /**
     * The argument is ignored; the game stores the malus per path type for pathfinding.
     */
    public void setPathfindingMalus(PathType type, float malus) {}

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) {
        if (target != null && target != this.target) {
            LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
            target = event.getNewAboutToBeSetTarget();
        }
        this.target = target;
    }
    /**
     * Only the raw ATTACK_DAMAGE is dealt, with no enchantment bonus or attack knockback as in the
     * game.
     */
    public boolean doHurtTarget(Entity target) {
        boolean hurt = target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt && target instanceof LivingEntity living) living.setLastHurtByMob(this);
        return hurt;
    }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    @Nullable public MobSpawnType getSpawnType() { return spawnType; }
    public void setSpawnType(@Nullable MobSpawnType spawnType) { this.spawnType = spawnType; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    /**
     * There is no brightness check, random chance or rain check here, unlike the game's sun-burn
     * test.
     */
    protected boolean isSunBurnTick() {
        return level().isDay() && !level().isClientSide && level().canSeeSky(BlockPos.containing(getX(), getEyeY(), getZ())) && !isInWater();
    }

    @Override public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Unlike the game, baby state, drop chances and any vehicle are not carried over.
     */
    @Nullable public <T extends Mob> T convertTo(EntityType<T> type, boolean keepEquipment) {
        if (isRemoved()) return null;
        T mob = type.create(level());
        if (mob == null) return null;
        mob.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        mob.setCustomName(getCustomName());
        mob.setNoAi(isNoAi());
        mob.setInvulnerable(isInvulnerable());
        if (persistenceRequired) mob.setPersistenceRequired();
        if (keepEquipment) for (EquipmentSlot slot : EquipmentSlot.values()) mob.setItemSlot(slot, getItemBySlot(slot).copy());
        level().addFreshEntity(mob);
        discard();
        return mob;
    }

    /**
     * No sensing or jump control step runs here, unlike the game's mob AI.
     */
    @Override protected void serverAiStep() {
        if (noAi) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
    }
    protected void customServerAiStep() {}

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (noAi) tag.putBoolean("NoAI", true);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
    }
}
