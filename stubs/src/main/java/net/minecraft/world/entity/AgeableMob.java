// Stand-in for net.minecraft.world.entity.AgeableMob, not the real class.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Age is a plain field; Minecraft also syncs baby state through entity data and saves a forced
 * age.
 */
public abstract class AgeableMob extends PathfinderMob {
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    @Nullable public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other);
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    @Override public boolean isBaby() { return age < 0; }
    @Override public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide) { if (age < 0) age++; else if (age > 0) age--; }
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("Age", age); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); age = tag.getInt("Age"); }
}
