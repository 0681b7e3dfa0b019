// Stand-in for net.minecraft.world.item.trading.MerchantOffer, not the real class.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses, maxUses, specialPriceDiff, demand, xp;
    private boolean rewardExp = true;
    private float priceMultiplier;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, boolean rewardExp, int specialPriceDiff, int demand, float priceMultiplier, int xp) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.rewardExp = rewardExp;
        this.specialPriceDiff = specialPriceDiff;
        this.demand = demand;
        this.priceMultiplier = priceMultiplier;
        this.xp = xp;
    }

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(baseCostA, costB, result, 0, maxUses, true, 0, 0, priceMultiplier, xp); }

    public ItemStack getCostA() {
        ItemStack a = baseCostA.itemStack();
        int bonus = Math.max(0, (int) Math.floor(a.getCount() * demand * priceMultiplier));
        a.setCount(Math.clamp(a.getCount() + bonus + specialPriceDiff, 1, a.getMaxStackSize()));
        return a;
    }
    public ItemStack getCostB() { return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY); }
    public ItemCost getItemCostA() { return baseCostA; }
    public Optional<ItemCost> getItemCostB() { return costB; }
    public ItemStack getResult() { return result; }
    public ItemStack assemble() { return result.copy(); }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public int getXp() { return xp; }
    public int getDemand() { return demand; }
    public int getSpecialPriceDiff() { return specialPriceDiff; }
    public float getPriceMultiplier() { return priceMultiplier; }
    public boolean shouldRewardExp() { return rewardExp; }
    public void increaseUses() { uses++; }
    public void resetUses() { uses = 0; }
    public void updateDemand() { demand = demand + uses - (maxUses - uses); }
    public boolean isOutOfStock() { return uses >= maxUses; }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        ItemStack costA = getCostA();
        if (!baseCostA.test(a) || a.getCount() < costA.getCount()) return false;
        return costB.isEmpty() ? b.isEmpty() : costB.get().test(b) && b.getCount() >= costB.get().count();
    }

    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.shrink(getCostA().getCount());
        if (!getCostB().isEmpty()) b.shrink(getCostB().getCount());
        return true;
    }

    public MerchantOffer copy() { return new MerchantOffer(baseCostA, costB, result.copy(), uses, maxUses, rewardExp, specialPriceDiff, demand, priceMultiplier, xp); }
}
