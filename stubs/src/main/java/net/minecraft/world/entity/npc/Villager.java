// Stand-in for net.minecraft.world.entity.npc.Villager, not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private int villagerXp;
    private CompoundTag gossips = new CompoundTag();
    private byte foodLevel;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { villagerData = data; }
    @Override public int getVillagerXp() { return villagerXp; }
    public void setVillagerXp(int xp) { villagerXp = xp; }
    /**
     * Does nothing here; the game rebuilds the villager's brain.
     */
    public void refreshBrain(ServerLevel level) {}
    /**
     * Empty, so getOffers yields no trades, unlike the game's profession trades.
     */
    @Override protected void updateTrades() {}
    /**
     * Only adds xp, with no level-up or xp orb as in the game.
     */
    @Override protected void rewardTradeXp(MerchantOffer offer) { villagerXp += offer.getXp(); }
    @Override public Villager getBreedOffspring(ServerLevel level, AgeableMob other) { return EntityType.VILLAGER.create(level); }

    @Override public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("VillagerData", villagerData.save());
        tag.putByte("FoodLevel", foodLevel);
        tag.put("Gossips", gossips.copy());
        tag.putInt("Xp", villagerXp);
    }
    @Override public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) villagerData = VillagerData.load(tag.getCompound("VillagerData"));
        if (tag.contains("Gossips")) gossips = tag.getCompound("Gossips").copy();
        if (tag.contains("FoodLevel")) foodLevel = tag.getByte("FoodLevel");
        if (tag.contains("Xp")) villagerXp = tag.getInt("Xp");
    }
}
