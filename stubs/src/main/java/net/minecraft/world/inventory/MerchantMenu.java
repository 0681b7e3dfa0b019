// Stand-in for net.minecraft.world.inventory.MerchantMenu, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;

    /**
     * Passes a null trader, unlike Minecraft, which builds a client-side merchant for the player.
     */
    public MerchantMenu(int id, Inventory inventory) { this(id, inventory, null); }

    public MerchantMenu(int id, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, id);
        this.trader = trader;
        this.tradeContainer = new MerchantContainer(trader);
        addSlot(new Slot(tradeContainer, 0, 136, 37));
        addSlot(new Slot(tradeContainer, 1, 162, 37));
        addSlot(new MerchantResultSlot(inventory.player, trader, tradeContainer, 2, 220, 37));
        addInventorySlots(inventory, 108, 84);
    }

    public MerchantOffers getOffers() { return trader.getOffers(); }
    public void setSelectionHint(int hint) { tradeContainer.setSelectionHint(hint); }
    @Override public void slotsChanged(Container container) { tradeContainer.updateSellItem(); super.slotsChanged(container); }
    @Override public boolean stillValid(Player player) { return trader.getTradingPlayer() == player; }

    @Override public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        if (!trader.isClientSide()) clearContainer(player, tradeContainer);
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        // Minecraft also plays the trade sound when the result is quick-moved; this stub does not.
        if (index == 2) { if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY; slot.onQuickCraft(stack, original); }
        else if (index > 2) { if (!moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY; }
        else if (!moveItemStackTo(stack, 3, 39, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
