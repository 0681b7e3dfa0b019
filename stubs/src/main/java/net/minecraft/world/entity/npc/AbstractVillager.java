// Stand-in for net.minecraft.world.entity.npc.AbstractVillager, not the real class.
package net.minecraft.world.entity.npc;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    @Nullable private Player tradingPlayer;
    @Nullable protected MerchantOffers offers;
    private final SimpleContainer inventory = new SimpleContainer(8);

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public SimpleContainer getInventory() { return inventory; }
    @Override public void setTradingPlayer(@Nullable Player player) { tradingPlayer = player; }
    @Override @Nullable public Player getTradingPlayer() { return tradingPlayer; }
    public boolean isTrading() { return tradingPlayer != null; }
    @Override public MerchantOffers getOffers() {
        if (offers == null) { offers = new MerchantOffers(); updateTrades(); }
        return offers;
    }
    @Override public void overrideOffers(MerchantOffers offers) {}
    @Override public void overrideXp(int xp) {}
    @Override public int getVillagerXp() { return 0; }
    @Override public boolean showProgressBar() { return true; }
    @Override public boolean isClientSide() { return level().isClientSide; }
    /**
     * Only counts a use and rewards xp; the game's version also resets the ambient sound timer,
     * fires the trade advancement trigger and posts a trade event.
     */
    @Override public void notifyTrade(MerchantOffer offer) { offer.increaseUses(); rewardTradeXp(offer); }
    /**
     * Empty here, so no yes or no sound plays as the game's version does when the offered item
     * changes.
     */
    @Override public void notifyTradeUpdated(ItemStack stack) {}
    protected abstract void rewardTradeXp(MerchantOffer offer);
    protected abstract void updateTrades();
    protected void stopTrading() { setTradingPlayer(null); }
    @Override public void die(DamageSource source) { super.die(source); stopTrading(); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Writes the Offers tag even when the list is empty, where the game skips it; an empty
        // list read back leaves offers non-null, so getOffers no longer calls updateTrades.
        if (!level().isClientSide) {
            ListTag list = new ListTag();
            for (MerchantOffer o : getOffers()) list.add(saveOffer(o));
            CompoundTag offersTag = new CompoundTag();
            offersTag.put("Recipes", list);
            tag.put("Offers", offersTag);
        }
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) if (!inventory.getItem(i).isEmpty()) items.add(inventory.getItem(i).save(level().registryAccess()));
        tag.put("Inventory", items);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Offers")) {
            offers = new MerchantOffers();
            ListTag list = tag.getCompound("Offers").getList("Recipes", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) offers.add(loadOffer(list.getCompound(i)));
        }
        if (tag.contains("Inventory")) {
            inventory.clearContent();
            ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
            for (int i = 0; i < items.size() && i < inventory.getContainerSize(); i++) inventory.setItem(i, ItemStack.parseOptional(level().registryAccess(), items.getCompound(i)));
        }
    }

    private CompoundTag saveOffer(MerchantOffer o) {
        CompoundTag t = new CompoundTag();
        t.putString("buyItem", BuiltInRegistries.ITEM.getKey(o.getItemCostA().item()).toString());
        t.putInt("buyCount", o.getItemCostA().count());
        o.getItemCostB().ifPresent(b -> { t.putString("buyBItem", BuiltInRegistries.ITEM.getKey(b.item()).toString()); t.putInt("buyBCount", b.count()); });
        t.put("sell", o.getResult().save(level().registryAccess()));
        t.putInt("uses", o.getUses()); t.putInt("maxUses", o.getMaxUses()); t.putBoolean("rewardExp", o.shouldRewardExp());
        t.putInt("specialPrice", o.getSpecialPriceDiff()); t.putInt("demand", o.getDemand()); t.putFloat("priceMultiplier", o.getPriceMultiplier()); t.putInt("xp", o.getXp());
        return t;
    }
    private MerchantOffer loadOffer(CompoundTag t) {
        ItemCost a = new ItemCost(BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getString("buyItem"))), t.getInt("buyCount"));
        Optional<ItemCost> b = t.contains("buyBItem") ? Optional.of(new ItemCost(BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getString("buyBItem"))), t.getInt("buyBCount"))) : Optional.empty();
        return new MerchantOffer(a, b, ItemStack.parseOptional(level().registryAccess(), t.getCompound("sell")), t.getInt("uses"), t.getInt("maxUses"), t.getBoolean("rewardExp"),
                t.getInt("specialPrice"), t.getInt("demand"), t.getFloat("priceMultiplier"), t.getInt("xp"));
    }
}
