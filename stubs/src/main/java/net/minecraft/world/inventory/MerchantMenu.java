// Stand-in for net.minecraft.world.inventory.MerchantMenu, not the real class.
package net.minecraft.world.inventory;

public class MerchantMenu {
}
