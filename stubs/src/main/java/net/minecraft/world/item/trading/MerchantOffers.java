// Stand-in for net.minecraft.world.item.trading.MerchantOffers, not the real class.
package net.minecraft.world.item.trading;

public class MerchantOffers {
}
