/*
 * A pickaxe that digs faster the more worn it is and slowly mends itself by spending haunt stored
 * where it sits. The wear multiplier scales dig speed on pickaxe-mineable blocks and is also shown
 * in the tooltip. repair runs on every tick, both while the pickaxe is in an inventory and while
 * it lies as a dropped item, using overworld game time as its clock. It keeps the tick of the last
 * repair in the PICKAXE_REPAIR_TIME component and heals REPAIR_AMOUNT once per interval, with the
 * interval set by the local haunt tier.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HauntedPickaxeItem extends PickaxeItem {

    public static final float MAX_MULTIPLIER = 2.0F;
    public static final int REPAIR_AMOUNT = 1;
    public static final int COST_HUNDREDTHS = 1;

    public HauntedPickaxeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /**
     * Returns 1 for stacks that cannot take damage or have no maximum, so the division below never
     * divides by zero; otherwise, for example, damage 250 of 1000 gives wear 0.25 and a multiplier
     * of 1 + 1.0 * 0.25 = 1.25.
     */
    public static float wearMultiplier(ItemStack stack) {
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) {
            return 1.0F;
        }
        // The clamp keeps the result between 1 and MAX_MULTIPLIER even if the damage value goes
        // past the maximum.
        float wear = Math.clamp((float) stack.getDamageValue() / stack.getMaxDamage(), 0.0F, 1.0F);
        return 1.0F + (MAX_MULTIPLIER - 1.0F) * wear;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        float base = super.getDestroySpeed(stack, state);
        // Blocks outside the pickaxe-mineable tag keep the base speed with no wear bonus.
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) ? base * wearMultiplier(stack) : base;
    }

    /**
     * Higher tiers repair faster: tier 1 waits 1200 ticks and tier 6 only 40. Any other id yields
     * 0, which repair treats as "no repair here".
     */
    public static int repairInterval(HauntTier tier) {
        return switch (tier.id()) {
            case 1 -> 1_200;
            case 2 -> 600;
            case 3 -> 300;
            case 4 -> 200;
            case 5 -> 100;
            case 6 -> 40;
            default -> 0;
        };
    }

    public static boolean repair(ItemStack stack, ServerLevel level, BlockPos pos, long now) {
        // An undamaged stack drops its timestamp, so after new damage it must wait a full interval
        // again.
        if (!stack.isDamaged()) {
            stack.remove(ModDataComponents.PICKAXE_REPAIR_TIME.get());
            return false;
        }
        // With the chunk unloaded the timestamp is left alone and no haunt is read.
        if (!level.hasChunkAt(pos)) {
            return false;
        }

        int interval = repairInterval(HauntManager.getTier(level, pos));
        if (interval == 0) {
            stack.remove(ModDataComponents.PICKAXE_REPAIR_TIME.get());
            return false;
        }

        Long last = stack.get(ModDataComponents.PICKAXE_REPAIR_TIME.get());
        // On the first sighting, or if the clock has moved backwards, the code only records now,
        // so the first repair comes one interval later.
        if (last == null || now < last) {
            stack.set(ModDataComponents.PICKAXE_REPAIR_TIME.get(), now);
            return false;
        }
        // Example at tier 3 with last = 1000: at now = 1299 the gap is 299 < 300, so it waits; at
        // 1300 it repairs if the spot holds at least one hundredth. While haunt is short the
        // timestamp is not reset, so repair fires on the first tick that haunt is available.
        if (now - last < interval || HauntManager.getHundredths(level, pos) < COST_HUNDREDTHS) {
            return false;
        }

        // Haunt is spent before healing, and max(0, ...) keeps the damage value from going
        // negative.
        HauntManager.addHundredths(level, pos, -COST_HUNDREDTHS);
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - REPAIR_AMOUNT));
        stack.set(ModDataComponents.PICKAXE_REPAIR_TIME.get(), now);
        return true;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        if (level instanceof ServerLevel server) {
            // Overworld game time is used instead of the holder's level, so stored timestamps stay
            // comparable after moving between dimensions.
            repair(stack, server, holder.blockPosition(), server.getServer().overworld().getGameTime());
        }
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (entity.level() instanceof ServerLevel server
                && repair(stack, server, entity.blockPosition(), server.getServer().overworld().getGameTime())) {
            // After a repair the entity is handed a copy of the mended stack. Returning false lets
            // the normal item-entity update continue.
            entity.setItem(stack.copy());
        }
        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Locale.ROOT fixes the decimal separator to a dot, for example "1.25".
        tooltip.add(Component.translatable(
                "tooltip.mortal_expansion.pickaxe.wear",
                String.format(Locale.ROOT, "%.2f", wearMultiplier(stack))
        ).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable(
                "tooltip.mortal_expansion.pickaxe.repair",
                EmfScale.decimal(REPAIR_AMOUNT)
        ).withStyle(ChatFormatting.GRAY));
    }
}
