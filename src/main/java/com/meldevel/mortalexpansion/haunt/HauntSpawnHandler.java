/*
 * Gates natural Overworld mob spawns on the Haunt tier that HauntManager reports at the mob's
 * block position. onFinalizeSpawn cancels vanilla and mod mobs below a minimum tier for their type
 * and thins some types with a random acceptance roll. onEntityJoin repeats the mod-entity minimums
 * when a newly spawned mob enters the level, and empties the hands of ordinary skeletons at the
 * Supernatural tier. Both handlers ignore spawn types other than NATURAL, other dimensions and,
 * for joins, mobs loaded from disk. Types not named here spawn untouched.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Filters natural Overworld spawns by the Haunt tier at the spawn position.
 */
public final class HauntSpawnHandler {
    /**
     * Share of zombie-family spawns kept at exactly the Natural tier: nextFloat is in [0, 1), so a
     * roll of 0.20 or more cancels, keeping about one in five.
     */
    private static final float NATURAL_ZOMBIE_ACCEPTANCE = 0.20F;
    /**
     * Share of enderman spawns kept at every tier but Eldritch, which skips the roll and keeps
     * them all.
     */
    private static final float PRE_ELDRITCH_ENDERMAN_ACCEPTANCE = 0.25F;

    private HauntSpawnHandler() {
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!isWorldSpawn(event.getSpawnType())) {
            return;
        }

        Mob mob = event.getEntity();
        if (!(mob.level() instanceof ServerLevel level) || !level.dimension().equals(ServerLevel.OVERWORLD)) {
            return;
        }

        HauntTier tier = HauntManager.getTier(level, mob.blockPosition());
        EntityType<?> type = mob.getType();

        if (isZombieFamily(type)) {
            // Only VOID has an id below NATURAL, so zombies never spawn in a Void area; from
            // Supernatural up they pass with no roll.
            if (tier.id() < HauntTier.NATURAL.id()) {
                event.setSpawnCancelled(true);
                return;
            }
            if (tier == HauntTier.NATURAL && mob.getRandom().nextFloat() >= NATURAL_ZOMBIE_ACCEPTANCE) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        if (isBasicSkeletonFamily(type)) {
            if (tier.id() < HauntTier.SUPERNATURAL.id()) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        if (type == EntityType.WITCH) {
            if (tier.id() < HauntTier.SUPERNATURAL.id()) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        if (type == EntityType.WITHER_SKELETON) {
            if (tier.id() < HauntTier.DEMONIC.id()) {
                event.setSpawnCancelled(true);
                return;
            }
            // Chance to keep a wither skeleton at each tier; ELDRITCH's 1.0 always passes because
            // nextFloat never reaches 1, while at ABOMINABLE a roll of 0.63 is at least 0.50 and
            // cancels.
            float acceptance = switch (tier) {
                case DEMONIC -> 0.25F;
                case ABOMINABLE -> 0.50F;
                case ELDRITCH -> 1.0F;
                default -> 0.0F;
            };
            if (mob.getRandom().nextFloat() >= acceptance) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        if (type == EntityType.GHAST) {
            if (tier.id() < HauntTier.ABOMINABLE.id()) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        if (type == EntityType.ENDERMAN) {
            if (tier != HauntTier.ELDRITCH && mob.getRandom().nextFloat() >= PRE_ELDRITCH_ENDERMAN_ACCEPTANCE) {
                event.setSpawnCancelled(true);
            }
            return;
        }

        // The mod spirits use cancelBelow's strict minimums: Spirit from Natural, Ghost from Dead
        // Rising, Phantom and Haunt from Demonic; onEntityJoin repeats these thresholds, so keep
        // both in step.
        if (type == ModEntities.SPIRIT.get()) {
            cancelBelow(event, tier, HauntTier.NATURAL);
            return;
        }
        if (type == ModEntities.GHOST.get()) {
            cancelBelow(event, tier, HauntTier.DEAD_RISING);
            return;
        }
        if (type == ModEntities.PHANTOM.get() || type == ModEntities.HAUNT.get()) {
            cancelBelow(event, tier, HauntTier.DEMONIC);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Mobs loaded from disk skip the check, so a saved mob stays even if the tier at its
        // position is now lower.
        if (!(event.getEntity() instanceof Mob mob) || !isWorldSpawn(mob.getSpawnType())
                || event.loadedFromDisk()
                || !(event.getLevel() instanceof ServerLevel level)
                || !level.dimension().equals(ServerLevel.OVERWORLD)) {
            return;
        }

        HauntTier tier = HauntManager.getTier(level, mob.blockPosition());
        EntityType<?> type = mob.getType();
        // Cancelling the join keeps the mob out of the level, using the same minimum tiers as
        // onFinalizeSpawn.
        if ((type == ModEntities.SPIRIT.get() && tier.id() < HauntTier.NATURAL.id())
                || (type == ModEntities.GHOST.get() && tier.id() < HauntTier.DEAD_RISING.id())
                || ((type == ModEntities.PHANTOM.get() || type == ModEntities.HAUNT.get())
                        && tier.id() < HauntTier.DEMONIC.id())) {
            event.setCanceled(true);
            return;
        }

        // Only at exactly Supernatural, the first tier where Skeleton, Stray and Bogged may spawn,
        // are both hands emptied; wither skeletons and higher tiers keep their gear.
        if (mob instanceof AbstractSkeleton skeleton && !(skeleton instanceof WitherSkeleton)
                && tier == HauntTier.SUPERNATURAL) {
            skeleton.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            skeleton.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        }
    }

    /**
     * Spawners, eggs and every other spawn reason bypass both handlers.
     */
    private static boolean isWorldSpawn(MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL;
    }

    /**
     * Strict comparison: a tier equal to the minimum keeps the spawn.
     */
    private static void cancelBelow(FinalizeSpawnEvent event, HauntTier current, HauntTier minimum) {
        if (current.id() < minimum.id()) {
            event.setSpawnCancelled(true);
        }
    }

    private static boolean isZombieFamily(EntityType<?> type) {
        return type == EntityType.ZOMBIE || type == EntityType.ZOMBIE_VILLAGER
                || type == EntityType.HUSK || type == EntityType.DROWNED;
    }

    private static boolean isBasicSkeletonFamily(EntityType<?> type) {
        return type == EntityType.SKELETON || type == EntityType.STRAY || type == EntityType.BOGGED;
    }
}
