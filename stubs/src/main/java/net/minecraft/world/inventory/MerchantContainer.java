// Stand-in for net.minecraft.world.inventory.MerchantContainer, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantContainer extends SimpleContainer {
    private final Merchant merchant;
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) {
        super(3);
        this.merchant = merchant;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (slot != 2) updateSellItem();
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack out = super.removeItem(slot, amount);
        if (slot != 2) updateSellItem();
        return out;
    }

    public void updateSellItem() {
        activeOffer = null;
        ItemStack a = getItem(0), b = getItem(1);
        if (a.isEmpty()) { a = b; b = ItemStack.EMPTY; }
        MerchantOffer offer = a.isEmpty() ? null : merchant.getOffers().getRecipeFor(a, b, selectionHint);
        // Minecraft also retries the swapped order when the first offer is out of stock, and
        // tracks trade experience; this stub does neither.
        if (offer == null && !a.isEmpty() && !b.isEmpty()) offer = merchant.getOffers().getRecipeFor(b, a, selectionHint);
        if (offer != null && !offer.isOutOfStock()) {
            activeOffer = offer;
            items.set(2, offer.assemble());
        } else items.set(2, ItemStack.EMPTY);
        merchant.notifyTradeUpdated(getItem(2));
    }

    public MerchantOffer getActiveOffer() { return activeOffer; }
    public void setSelectionHint(int hint) { selectionHint = hint; updateSellItem(); }
}
