// Stand-in for net.minecraft.world.inventory.MerchantResultSlot, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantResultSlot extends Slot {
    private final MerchantContainer slots;
    private final Merchant merchant;

    public MerchantResultSlot(Player player, Merchant merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot, x, y);
        this.slots = slots;
        this.merchant = merchant;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    /**
     * No trade statistic or merchant experience is granted here, unlike Minecraft's result slot.
     */
    @Override public void onTake(Player player, ItemStack stack) {
        MerchantOffer offer = slots.getActiveOffer();
        if (offer == null) return;
        ItemStack a = slots.getItem(0), b = slots.getItem(1);
        if (offer.take(a, b) || offer.take(b, a)) {
            merchant.notifyTrade(offer);
            slots.setItem(0, a.isEmpty() ? ItemStack.EMPTY : a);
            slots.setItem(1, b.isEmpty() ? ItemStack.EMPTY : b);
        }
    }
}
