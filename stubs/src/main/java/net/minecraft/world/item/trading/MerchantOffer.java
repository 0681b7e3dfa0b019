// Stand-in for net.minecraft.world.item.trading.MerchantOffer, not the real class.
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
