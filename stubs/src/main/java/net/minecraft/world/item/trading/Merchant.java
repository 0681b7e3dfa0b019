// Stand-in for net.minecraft.world.item.trading.Merchant, not the real class.
package net.minecraft.world.item.trading;

import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void setTradingPlayer(Player player);
    Player getTradingPlayer();
    MerchantOffers getOffers();
    void overrideOffers(MerchantOffers offers);
    void notifyTrade(MerchantOffer offer);
    void notifyTradeUpdated(ItemStack stack);
    int getVillagerXp();
    void overrideXp(int xp);
    boolean showProgressBar();
    boolean isClientSide();
    default boolean canRestock() { return false; }

    default void openTradingScreen(Player player, Component name, int level) {
        OptionalInt id = player.openMenu(new SimpleMenuProvider((i, inventory, p) -> new MerchantMenu(i, inventory, this), name));
        if (id.isPresent()) {
            MerchantOffers offers = getOffers();
            if (!offers.isEmpty()) player.sendMerchantOffers(id.getAsInt(), offers, level, getVillagerXp(), showProgressBar(), canRestock());
        }
    }
}
