/*
 * A rechargeable scepter that summons two allied mummies beside its user. Charge is kept in the
 * SCEPTER_CHARGE component and read through charge, which clamps it to 0..CAPACITY. It is refilled
 * by right-clicking ectoplasm onto the scepter in a slot and is shown as the item bar. One charge
 * is spent per successful use, followed by a cooldown. Summoning, spending charge and the cooldown
 * happen only on the server.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PharaohlScepterItem extends Item {

    /**
     * Maximum charge; the bar width and the tooltip are both measured against it.
     */
    public static final int CAPACITY = 12;
    private static final int COOLDOWN_TICKS = 300;

    /**
     * A missing component reads as 0, and stored values outside 0..12 are clamped, so callers
     * never see them.
     */
    public static int charge(ItemStack stack) {
        return Math.clamp(stack.getOrDefault(ModDataComponents.SCEPTER_CHARGE.get(), 0), 0, CAPACITY);
    }

    /**
     * Raw ectoplasm adds 4 charge and pure ectoplasm adds 12, capped at the capacity;
     * one ammo item is used. Fails for other items or a full scepter.
     */
    public static boolean recharge(ItemStack scepter, ItemStack ammo) {
        int added = ammo.is(ModItems.RAW_ECTOPLASM.get()) ? 4
                : ammo.is(ModItems.PURE_ECTOPLASM.get()) ? 12 : 0;
        if (added == 0 || charge(scepter) >= CAPACITY) {
            return false;
        }
        // Example: charge 10 plus raw ectoplasm (4) gives 14, capped to 12. The extra 2 is lost
        // and one ammo item is still used.
        scepter.set(ModDataComponents.SCEPTER_CHARGE.get(), Math.min(CAPACITY, charge(scepter) + added));
        ammo.shrink(1);
        return true;
    }

    @Override
    public boolean overrideOtherStackedOnMe(
            ItemStack stack,
            ItemStack carried,
            Slot slot,
            ClickAction action,
            Player player,
            SlotAccess access
    ) {
        // Returns true whenever ectoplasm is right-clicked onto a modifiable slot, even if
        // recharge refuses a full scepter. The click is then treated as handled instead of
        // swapping the stacks.
        if (action == ClickAction.SECONDARY && slot.allowModification(player)
                && (carried.is(ModItems.RAW_ECTOPLASM.get()) || carried.is(ModItems.PURE_ECTOPLASM.get()))) {
            recharge(stack, carried);
            return true;
        }
        return false;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is drawn at all times; at zero charge it simply has width 0.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Maps charge onto the 13-pixel bar, for example 5 charge gives round(13 * 5 / 12) =
        // round(5.42) = 5.
        return Math.round(13.0F * charge(stack) / CAPACITY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x85_E8_DF;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable(
                "tooltip.mortal_expansion.scepter.charge", charge(stack), CAPACITY
        ));
        tooltip.add(Component.translatable("tooltip.mortal_expansion.scepter.reload"));
    }

    public PharaohlScepterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The empty check comes before the cooldown check. The action-bar message is sent only
        // from the server.
        if (charge(stack) == 0) {
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("message.mortal_expansion.scepter.empty"), true
                );
            }
            return InteractionResultHolder.fail(stack);
        }
        if (player.getCooldowns().isOnCooldown(this)) {
            return InteractionResultHolder.fail(stack);
        }
        if (!level.isClientSide && level instanceof ServerLevel server) {
            // Two mummies are placed 1.5 blocks to either side. The |= still calls the second
            // summon after the first succeeds, and the use fails only if both spawns fail.
            boolean summoned = summonMummy(server, player, 1.5);
            summoned |= summonMummy(server, player, -1.5);
            if (!summoned) {
                return InteractionResultHolder.fail(stack);
            }
            // One charge is spent per use however many mummies appeared. The client side returns
            // success without these checks.
            stack.set(ModDataComponents.SCEPTER_CHARGE.get(), charge(stack) - 1);
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    private boolean summonMummy(ServerLevel level, Player owner, double sideOffset) {
        MummyEntity mummy = ModEntities.MUMMY.get().create(level);
        if (mummy == null) {
            return false;
        }
        // With Minecraft yaw 0 facing +Z, the offset (cos, sin) runs at right angles to the facing
        // direction; at yaw 0 the mummies land at x ± 1.5.
        double yaw = Math.toRadians(owner.getYRot());
        double x = owner.getX() + Math.cos(yaw) * sideOffset;
        double z = owner.getZ() + Math.sin(yaw) * sideOffset;
        // Spawned at the owner's height and yaw, with pitch 0.
        mummy.moveTo(x, owner.getY(), z, owner.getYRot(), 0.0F);
        mummy.setAlliedOwner(owner.getUUID());
        return level.addFreshEntity(mummy);
    }
}
