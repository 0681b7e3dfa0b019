/*
 * Boss monster that switches between tangible and intangible 160-tick windows based on tickCount,
 * is immune to in-wall damage, and summons two Mummies every 240 ticks while it has a target. A
 * server boss bar follows its health and name and is shown to players while they track it. An
 * optional pyramid key string is saved and loaded with the entity.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.entity.DynamicIntangible;
import com.meldevel.mortalexpansion.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/** Alternates between wall-safe intangibility windows and summoning Mummy retainers. */
public final class PharaohlEntity extends AbstractMortalMonster implements DynamicIntangible, HorizontalPhasingMob {
    private static final int PHASE_TICKS = 160;
    private static final int SUMMON_INTERVAL = 240;
    private static final String PYRAMID_KEY_TAG = "MortalExpansionPyramidKey";

    /**
     * Null when unset; an empty key is not saved, so it loads back as null.
     */
    @Nullable private String pyramidKey;
    private final ServerBossEvent bossEvent = new ServerBossEvent(getDisplayName(),
            BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_20);

    public PharaohlEntity(EntityType<? extends PharaohlEntity> type, Level level) {
        super(type, level);
        this.xpReward = 50;
    }

    public void setPyramidKey(String pyramidKey) { this.pyramidKey = pyramidKey; }

    @Nullable public String getPyramidKey() { return pyramidKey; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (pyramidKey != null && !pyramidKey.isEmpty()) tag.putString(PYRAMID_KEY_TAG, pyramidKey);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An absent tag reads back as null, not an empty string.
        pyramidKey = tag.contains(PYRAMID_KEY_TAG) ? tag.getString(PYRAMID_KEY_TAG) : null;
    }

    public static AttributeSupplier.Builder createAttributes() { return baseAttributes(220, 0.26, 13); }

    @Override
    public boolean isCurrentlyIntangible() { return (tickCount / PHASE_TICKS) % 2 == 1; }

    @Override
    public boolean canPhaseHorizontally() { return isCurrentlyIntangible(); }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // In-wall immunity lets it pass through blocks without suffocating.
        return source.is(DamageTypes.IN_WALL) || super.isInvulnerableTo(source);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && tickCount % SUMMON_INTERVAL == 0
                && getTarget() != null && level() instanceof ServerLevel server) {
            // Two Mummies appear two blocks east and west of it at the same height; no owner or
            // target is set on them here.
            for (int i = 0; i < 2; i++) {
                MummyEntity mummy = ModEntities.MUMMY.get().create(server);
                if (mummy != null) {
                    mummy.moveTo(getX() + (i == 0 ? 2 : -2), getY(), getZ(), getYRot(), getXRot());
                    server.addFreshEntity(mummy);
                }
            }
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Progress is the health fraction, from 0 to 1.
        bossEvent.setProgress(getHealth() / getMaxHealth());
        // Refreshed every server AI step, so name changes reach the bar.
        bossEvent.setName(getDisplayName());
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // A player sees the bar only while tracking this entity; stopSeenByPlayer removes it
        // again.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        bossEvent.setName(getDisplayName());
    }
}
