// Stand-in for net.minecraft.world.entity.item.ItemEntity, not the real class.
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    @Nullable private UUID thrower, target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(EntityType.ITEM, level); setPos(x, y, z); setItem(stack); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) { this(level, x, y, z, stack); setDeltaMovement(dx, dy, dz); }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setThrower(Entity entity) { thrower = entity.getUUID(); }
    public void setTarget(@Nullable UUID target) { this.target = target; }
    public int getAge() { return age; }
    @Override public void tick() {
        if (!item.isEmpty() && item.getItem().onEntityItemUpdate(item, this)) return;
        super.tick();
        if (item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (++age >= 6000 && !level().isClientSide) discard();
    }
    /**
     * Nothing is synched here, so the stack stays a plain field; the game syncs it to clients as
     * entity data.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        // The game also saves a Health value; none is written here.
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.putUUID("Thrower", thrower);
        if (target != null) tag.putUUID("Owner", target);
        if (!item.isEmpty()) tag.put("Item", item.save(level().registryAccess()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        if (tag.contains("PickupDelay")) pickupDelay = tag.getShort("PickupDelay");
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        target = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        setItem(tag.contains("Item") ? ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY);
        if (item.isEmpty()) discard();
    }
}
