// Stand-in for net.minecraft.world.item.trading.MerchantOffers, not the real class.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    public MerchantOffer getRecipeFor(ItemStack a, ItemStack b, int index) {
        if (index > 0 && index < size()) {
            MerchantOffer offer = get(index);
            return offer.satisfiedBy(a, b) ? offer : null;
        }
        for (MerchantOffer offer : this) if (offer.satisfiedBy(a, b)) return offer;
        return null;
    }

    public MerchantOffers copy() { MerchantOffers out = new MerchantOffers(); for (MerchantOffer o : this) out.add(o.copy()); return out; }
}
