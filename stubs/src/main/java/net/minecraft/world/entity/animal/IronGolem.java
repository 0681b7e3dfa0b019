// Stand-in for net.minecraft.world.entity.animal.IronGolem, not the real class.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends PathfinderMob directly; the game's IronGolem extends AbstractGolem.
 */
public class IronGolem extends PathfinderMob {
    private boolean playerCreated;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100D).add(Attributes.MOVEMENT_SPEED, 0.25D).add(Attributes.KNOCKBACK_RESISTANCE, 1D).add(Attributes.ATTACK_DAMAGE, 15D);
    }
    public void setPlayerCreated(boolean playerCreated) { this.playerCreated = playerCreated; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putBoolean("PlayerCreated", playerCreated); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); playerCreated = tag.getBoolean("PlayerCreated"); }
}
