/*
 * Ties a Spirit to a grave through two links: the grave stores the Spirit's UUID, and the Spirit
 * stores the grave's position and level plus a snapshot of the villager it replaced. tick finds a
 * candidate villager and convert creates the Spirit. validate, removed and revert undo the
 * conversion when either side no longer matches, while release clears only the grave's side.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.phys.AABB;

/**
 * Converts an unemployed adult villager near a grave inscribed "Villager" into a
 * Spirit worker bound to that grave. The Spirit keeps a snapshot of the original
 * villager and is converted back when its grave is gone or no longer claims it.
 */
public final class SpiritWorkstations {
    private SpiritWorkstations() {}

    public static boolean isWorkstation(GraveBlockEntity grave) {
        // Leading and trailing whitespace and letter case are ignored.
        return grave.getInscription().strip().equalsIgnoreCase("Villager");
    }

    public static void tick(ServerLevel level, GraveBlockEntity grave) {
        if (!isWorkstation(grave) || grave.getSpiritWorker() != null) return;
        // Searches the grave's block box grown by 4 on every side. Only exact VILLAGER types
        // qualify, and at most one villager is converted per call.
        for (Villager villager : level.getEntitiesOfClass(Villager.class, new AABB(grave.getBlockPos()).inflate(4),
                v -> v.getType() == EntityType.VILLAGER && v.isAlive() && !v.isBaby() && !v.isTrading()
                    && v.getVillagerData().getProfession() == VillagerProfession.NONE)) {
            convert(level, grave, villager);
            return;
        }
    }

    public static SpiritEntity convert(ServerLevel level, GraveBlockEntity grave, Villager villager) {
        // Rechecks the grave and the villager, and returns null without changing anything when a
        // check fails.
        if (!isWorkstation(grave) || grave.getSpiritWorker() != null || villager.isBaby()
                || villager.getVillagerData().getProfession() != VillagerProfession.NONE) return null;
        // The snapshot is taken before convertTo, which replaces the villager.
        CompoundTag original = villager.saveWithoutId(new CompoundTag());
        SpiritEntity spirit = villager.convertTo(ModEntities.SPIRIT.get(), true);
        if (spirit == null) return null;
        spirit.setAge(villager.getAge());
        // Health is clamped: a villager at 20 health with a Spirit maximum of 16 arrives at 16.
        spirit.setHealth(Math.min(villager.getHealth(), spirit.getMaxHealth()));
        copyInventory(villager, spirit);
        spirit.bindGrave(grave.getBlockPos(), original);
        grave.setSpiritWorker(spirit.getUUID());
        return spirit;
    }

    public static boolean validate(ServerLevel level, SpiritEntity spirit) {
        BlockPos pos = spirit.workstation();
        ServerLevel home = spirit.workstationLevel(level);
        // A home level or chunk that is not loaded cannot be checked, so the Spirit is kept.
        if (home == null || !home.hasChunkAt(pos)) return true;
        if (home.getBlockEntity(pos) instanceof GraveBlockEntity grave && isWorkstation(grave)
                && spirit.getUUID().equals(grave.getSpiritWorker())) return true;
        revert(level, spirit);
        return false;
    }

    /** Converts the Spirit back into an unemployed villager, keeping its gossip, food level and inventory. */
    public static Villager revert(ServerLevel level, SpiritEntity spirit) {
        if (!spirit.graveCreated()) return null;
        if (spirit.getTradingPlayer() != null) spirit.getTradingPlayer().closeContainer();
        spirit.setTradingPlayer(null);
        CompoundTag saved = spirit.originalVillager(), original = new CompoundTag();
        // Only these three keys are restored; any other saved state is not reapplied.
        for (String key : new String[] {"VillagerData", "Gossips", "FoodLevel"}) {
            if (saved.contains(key)) original.put(key, saved.get(key).copy());
        }
        Villager villager = spirit.convertTo(EntityType.VILLAGER, true);
        // When the conversion fails, the grave link is left in place.
        if (villager == null) return null;
        release(spirit);
        villager.readAdditionalSaveData(original);
        // Applied after the saved VillagerData, so the restored villager is always unemployed at
        // level 1 with no xp.
        villager.setVillagerData(villager.getVillagerData().setProfession(VillagerProfession.NONE).setLevel(1));
        villager.setVillagerXp(0);
        villager.setAge(spirit.getAge());
        villager.setHealth(Math.min(spirit.getHealth(), villager.getMaxHealth()));
        copyInventory(spirit, villager);
        villager.refreshBrain(level);
        return villager;
    }

    /**
     * Iterates over the source's size and copies each stack, so the target must have at least as
     * many slots.
     */
    private static void copyInventory(AbstractVillager from, AbstractVillager to) {
        for (int i = 0; i < from.getInventory().getContainerSize(); i++)
            to.getInventory().setItem(i, from.getInventory().getItem(i).copy());
    }

    public static void release(SpiritEntity spirit) {
        if (!spirit.graveCreated() || !(spirit.level() instanceof ServerLevel current)) return;
        ServerLevel home = spirit.workstationLevel(current);
        // Clears the worker only when the grave still names this Spirit, leaving a grave that
        // claims another Spirit untouched.
        if (home != null && home.hasChunkAt(spirit.workstation())
                && home.getBlockEntity(spirit.workstation()) instanceof GraveBlockEntity grave
                && spirit.getUUID().equals(grave.getSpiritWorker()))
            grave.setSpiritWorker(null);
    }

    public static void removed(ServerLevel level, GraveBlockEntity grave) {
        if (grave.getSpiritWorker() == null) return;
        // Searches every server level for the worker's UUID; a Spirit that is not loaded in any
        // level is left unchanged here.
        for (ServerLevel loaded : level.getServer().getAllLevels())
            if (loaded.getEntity(grave.getSpiritWorker()) instanceof SpiritEntity spirit
                    && spirit.workstationLevel(loaded) == level && grave.getBlockPos().equals(spirit.workstation())) {
                revert(loaded, spirit);
                return;
            }
    }
}
