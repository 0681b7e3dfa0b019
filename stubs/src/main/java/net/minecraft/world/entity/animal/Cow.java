// Stand-in for net.minecraft.world.entity.animal.Cow, not the real class.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends AgeableMob directly; the game's Cow extends Animal.
 */
public class Cow extends AgeableMob {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
    @Override public Cow getBreedOffspring(ServerLevel level, AgeableMob other) { return EntityType.COW.create(level); }
}
