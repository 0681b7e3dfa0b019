// Stand-in for net.minecraft.world.entity.projectile.ThrownPotion, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableItemProjectile {
    /**
     * Impacts do nothing; gravity is 0.03, not the game's 0.05.
     */
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, double x, double y, double z) { this(EntityType.POTION, level); setPos(x, y, z); }
    @Override protected Item getDefaultItem() { return Items.SPLASH_POTION; }
}
