// Stand-in for net.neoforged.neoforge.event.EventHooks, not the real class.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class EventHooks {
    public static void finalizeMobSpawn(Mob mob, ServerLevel level, Object difficulty, MobSpawnType spawnType, Object spawnData) {
        // The mob's own finalizeSpawn is never called here, unlike the library hook.
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, spawnType)).isSpawnCancelled()) mob.setSpawnCancelled(true);
    }
}
