/*
 * A villager-based trader that phases through walls. It moves with SpectralMoveControl, handles
 * each move as a normal vertical move plus a SpiritMovement horizontal step, sees players through
 * blocks via SpectralPhasingRules, and shoots spectral bolts. Expertise and trade XP live in
 * synced data, and SpiritTrades offers unlock as expertise rises. A bound spirit stores its
 * workstation position, dimension and a villager tag. tick validates the binding through
 * SpiritWorkstations and restocks at most once per in-game day, and die releases the workstation.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.entity.SpectralBoltEntity;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/** Spectral merchant derived from a villager and bound to a grave workstation. */
public final class SpiritEntity extends AbstractVillager implements HorizontalPhasingMob, RangedAttackMob {
    /**
     * Starts at 1 and stays within 1 to 5: loading clamps it and rewardTradeXp raises it only
     * while below 5.
     */
    private static final EntityDataAccessor<Integer> EXPERTISE = SynchedEntityData.defineId(
            SpiritEntity.class,
            EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TRADE_XP = SynchedEntityData.defineId(
            SpiritEntity.class,
            EntityDataSerializers.INT);

    private BlockPos workstation;
    private ResourceKey<Level> workstationDimension;
    private CompoundTag originalVillager;
    /**
     * Long.MIN_VALUE means no day has been recorded; the first server tick records the current day
     * instead of restocking.
     */
    private long lastRestockDay = Long.MIN_VALUE;

    public SpiritEntity(EntityType<? extends SpiritEntity> type, Level level) {
        super(type, level);
        this.moveControl = new SpectralMoveControl(this);
        // A malus of -1 makes water impassable to the pathfinder, which matches SpiritMovement
        // refusing moves into water.
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.WATER_BORDER, -1.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(EXPERTISE, 1);
        builder.define(TRADE_XP, 0);
    }

    public int getExpertise() {
        return entityData.get(EXPERTISE);
    }

    public int getVillagerXp() {
        return entityData.get(TRADE_XP);
    }

    /**
     * Clamps to zero, so stored trade XP is never negative, including values read from a save.
     */
    private void setTradeXp(int value) {
        entityData.set(TRADE_XP, Math.max(0, value));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractVillager.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    /** Binds this spirit to a grave workstation and keeps a copy of the original villager. */
    public void bindGrave(BlockPos position, CompoundTag villager) {
        // Stores an immutable position, so a mutable BlockPos passed in cannot later move the
        // workstation.
        this.workstation = position.immutable();
        this.workstationDimension = level().dimension();
        // Stores its own copy, and originalVillager() hands out copies, so no caller can edit the
        // stored tag.
        this.originalVillager = villager.copy();
        setPersistenceRequired();
    }

    public BlockPos workstation() {
        return workstation;
    }

    /** Returns the dimension that owns {@link #workstation()}. */
    public ServerLevel workstationLevel(ServerLevel current) {
        MinecraftServer server = current.getServer();
        // An unset dimension falls back to the caller's level; getLevel can return null when the
        // server has no level for that key.
        var dimension = workstationDimension == null ? current.dimension() : workstationDimension;
        return server.getLevel(dimension);
    }

    public CompoundTag originalVillager() {
        return originalVillager == null ? null : originalVillager.copy();
    }

    /**
     * Both fields must be set, because loading a save can restore one without the other.
     */
    public boolean graveCreated() {
        return workstation != null && originalVillager != null;
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Fires through performRangedAttack once HurtByTargetGoal has set a target; the 40 and 16
        // are the attack interval and radius.
        goalSelector.addGoal(1, new RangedAttackGoal(this, 1.0D, 40, 16.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        goalSelector.addGoal(2, new TradeWithPlayerGoal(this));
        goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        SpectralBoltEntity.fire(this, target);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // The trade closes only on the server, only when damage was applied, and only when a
        // living entity caused it.
        if (hurt && !level().isClientSide && source.getEntity() instanceof LivingEntity
                && getTradingPlayer() != null) {
            getTradingPlayer().closeContainer();
            this.setTradingPlayer(null);
        }
        return hurt;
    }

    @Override
    public void move(MoverType type, Vec3 movement) {
        // Vertical motion goes through super.move so floors and ceilings still collide. The
        // horizontal part then jumps the position through blocks unless a barrier fills the
        // destination.
        Vec3 safeMovement = SpiritMovement.prepare(this, type, movement);
        super.move(type, new Vec3(0.0D, safeMovement.y, 0.0D));
        SpiritMovement.horizontal(this, safeMovement);
    }

    @Override
    public boolean isInWall() {
        // Always false, so blocks the spirit phases into never count as suffocating it.
        return false;
    }

    @Override
    public boolean hasLineOfSight(Entity entity) {
        // Only players are seen through blocks, so a player target behind a few solid blocks stays
        // visible to the goals.
        return entity instanceof Player ? SpectralPhasingRules.canTrackThroughBlocks(this, entity)
                : super.hasLineOfSight(entity);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead, baby or already-trading spirits get the vanilla handling. Otherwise the server
        // opens SpiritInteraction and both sides report success.
        if (!isAlive() || isBaby() || isTrading()) return super.mobInteract(player, hand);
        if (player instanceof ServerPlayer serverPlayer) {
            SpiritInteraction.open(serverPlayer, this);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    protected void updateTrades() {
        SpiritTrades.populate(getOffers(), getExpertise());
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // Adds in long and caps at Integer.MAX_VALUE, so a large reward cannot wrap to a negative
        // total.
        setTradeXp((int)Math.min(Integer.MAX_VALUE, getVillagerXp() + (long)offer.getXp()));
        // Loops so one large reward can cross several thresholds, unlocking each level's offers in
        // turn up to 5.
        while (getExpertise() < 5 && getVillagerXp() >= VillagerData.getMaxXpPerLevel(getExpertise())) {
            int expertise = getExpertise() + 1;
            entityData.set(EXPERTISE, expertise);
            SpiritTrades.unlock(getOffers(), expertise);
        }
        // Resends the offers so an open trade screen shows the new level and XP.
        if (getTradingPlayer() instanceof ServerPlayer player) {
            player.sendMerchantOffers(player.containerMenu.containerId, getOffers(), getExpertise(),
                    getVillagerXp(), true, true);
        }
        if (offer.shouldRewardExp()) {
            level().addFreshEntity(new ExperienceOrb(level(), getX(), getY() + 0.5D, getZ(), 3));
        }
    }

    @Override
    public boolean showProgressBar() {
        return true;
    }

    @Override
    public boolean canRestock() {
        return true;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel serverLevel)) return;
        if (graveCreated() && !SpiritWorkstations.validate(serverLevel, this)) return;
        // Day index from day time: 50000 / 24000 gives day 2.
        long currentDay = serverLevel.getDayTime() / 24000L;
        if (lastRestockDay == Long.MIN_VALUE) {
            // New spirits or newly migrated saves do not owe retroactive restocks.
            lastRestockDay = currentDay;
            return;
        }
        if (currentDay <= lastRestockDay || isTrading()) return;
        // A bound spirit restocks only in its workstation's dimension, with that chunk loaded, and
        // within 8 blocks (distSqr 64).
        if (graveCreated() && (workstationLevel(serverLevel) != serverLevel
                || !serverLevel.hasChunkAt(workstation)
                || blockPosition().distSqr(workstation) > 64.0D)) return;

        // Restocking waits until the spirit is back at its workstation.
        getOffers().forEach(offer -> {
            offer.updateDemand();
            offer.resetUses();
        });
        // Recorded only after a restock, so several missed days produce a single restock.
        lastRestockDay = currentDay;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putLong("SpiritRestockDay", lastRestockDay);
        tag.putInt("SpiritExpertise", getExpertise());
        tag.putInt("SpiritTradeXp", getVillagerXp());
        // Lets loading detect saves written with a different trade catalog.
        tag.putInt("SpiritTradeCatalog", SpiritTrades.CATALOG_VERSION);
        // Fields are written only when bound, so loading an unbound spirit leaves the workstation
        // and villager tag null.
        if (graveCreated()) {
            tag.putLong("SpiritWorkstation", workstation.asLong());
            tag.putString("SpiritWorkstationDimension",
                    workstationDimension.location().toString());
            tag.put("OriginalVillager", originalVillager.copy());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0 and clamps to expertise 1.
        entityData.set(EXPERTISE, Mth.clamp(tag.getInt("SpiritExpertise"), 1, 5));
        setTradeXp(tag.getInt("SpiritTradeXp"));
        // Nulling the offers discards a stale catalog; AbstractVillager rebuilds them through
        // updateTrades on the next getOffers call.
        if (tag.getInt("SpiritTradeCatalog") != SpiritTrades.CATALOG_VERSION) offers = null;
        lastRestockDay = tag.contains("SpiritRestockDay") ? tag.getLong("SpiritRestockDay") : Long.MIN_VALUE;
        workstation = tag.contains("SpiritWorkstation") ? BlockPos.of(tag.getLong("SpiritWorkstation")) : null;
        var dimension = ResourceLocation.tryParse(
                tag.getString("SpiritWorkstationDimension"));
        // A name that cannot be parsed falls back to the dimension of the level being loaded into.
        workstationDimension = dimension == null ? level().dimension()
                : ResourceKey.create(Registries.DIMENSION, dimension);
        originalVillager = tag.contains("OriginalVillager")
                ? tag.getCompound("OriginalVillager").copy() : null;
    }

    @Override
    public void die(DamageSource source) {
        // The workstation is released before the vanilla death handling runs.
        SpiritWorkstations.release(this);
        super.die(source);
    }
}
