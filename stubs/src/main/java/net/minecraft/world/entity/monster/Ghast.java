// Stand-in for net.minecraft.world.entity.monster.Ghast, not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Ghast extends Mob {
    /**
     * Unsynced here; the game keeps it in entity data.
     */
    private boolean charging;

    public Ghast(EntityType<? extends Ghast> type, Level level) { super(type, level); xpReward = 5; }
    public boolean isCharging() { return charging; }
    public void setCharging(boolean charging) { this.charging = charging; }
}
