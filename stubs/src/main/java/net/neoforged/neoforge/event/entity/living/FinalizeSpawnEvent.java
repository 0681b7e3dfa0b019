// Stand-in for net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.Event;

public class FinalizeSpawnEvent extends Event {
    private final Mob entity;
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(Mob entity, MobSpawnType spawnType) { this.entity = entity; this.spawnType = spawnType; }
    public Mob getEntity() { return entity; }
    public MobSpawnType getSpawnType() { return spawnType; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
}
