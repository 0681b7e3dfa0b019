/*
 * A shovel that, in the spectralite variant, charges an area dig while right-click is held. A
 * main-hand, non-sneaking use starts a 72,000-tick use, either on a shovel-mineable block (through
 * onItemUseFirst or useOn) or in the air (through use). onUseTick announces the charge once,
 * exactly CHARGE_TICKS ticks in. releaseUsing, after at least that many ticks, ray-picks the
 * looked-at block and passes it to AreaShovelMining.connected. Any other item, hand, block or
 * sneaking state falls through to the normal shovel behaviour.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class AreaShovelItem extends ShovelItem {
    /** Mini-charge duration (ticks): hold right-click to charge before the area dig fires. */
    public static final int CHARGE_TICKS = 40; // 2 s

    public AreaShovelItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /**
     * All five conditions must hold. Sneaking, the off hand, a non-spectralite stack or a block
     * outside the shovel-mineable tag returns false, which lets the vanilla shovel action run.
     */
    private boolean charging(UseOnContext context) {
        return context.getHand() == InteractionHand.MAIN_HAND && context.getPlayer() != null
                && !context.getPlayer().isShiftKeyDown()
                && context.getItemInHand().is(ModItems.SPECTRALITE_SHOVEL.get())
                && context.getLevel().getBlockState(context.getClickedPos()).is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // onItemUseFirst runs before the clicked block's own interaction, so consuming here starts
        // the charge before the block can react to the click.
        if (!charging(context)) return InteractionResult.PASS;
        context.getPlayer().startUsingItem(context.getHand());
        return InteractionResult.CONSUME;
    }

    /** Also starts the charge when used on a shovel-mineable block. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        // This uses the same gate as onItemUseFirst. When the gate fails, super.useOn performs the
        // ordinary shovel action, such as path making.
        if (charging(context)) {
            context.getPlayer().startUsingItem(context.getHand());
            return InteractionResult.CONSUME;
        }
        return super.useOn(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // There is no block check in the air case, so a charge can start while aiming at nothing.
        // The release then digs only if its pick finds a block.
        if (hand != InteractionHand.MAIN_HAND || !stack.is(ModItems.SPECTRALITE_SHOVEL.get()) || player.isShiftKeyDown()) {
            return InteractionResultHolder.pass(stack);
        }
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72,000 ticks is an hour at 20 ticks per second, so the use effectively never ends on its
        // own. Elapsed time is computed as this value minus remainingTicks.
        return 72_000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        // Elapsed ticks equal CHARGE_TICKS on exactly one tick, so the message and sound fire once
        // per hold. For example, remainingTicks 71,960 gives 72,000 − 71,960 = 40.
        if (!(entity instanceof ServerPlayer player) || !stack.is(ModItems.SPECTRALITE_SHOVEL.get())
                || getUseDuration(stack, entity) - remainingTicks != CHARGE_TICKS) {
            return;
        }
        player.displayClientMessage(Component.translatable("message.mortal_expansion.shovel_charged"), true);
        player.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, 1.3F);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) {
        // The player must still hold this very stack instance in the main hand and must not be
        // sneaking. Releasing at 39 elapsed ticks does nothing.
        if (!(entity instanceof ServerPlayer player) || player.getMainHandItem() != stack
                || !stack.is(ModItems.SPECTRALITE_SHOVEL.get()) || player.isShiftKeyDown()
                || getUseDuration(stack, entity) - remainingTicks < CHARGE_TICKS) {
            return;
        }
        // The final false leaves fluids out of the pick, so aiming through water still targets the
        // block behind it.
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0F, false);
        if (hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK) {
            AreaShovelMining.connected(player, block.getBlockPos());
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.mortal_expansion.shovel.area").withStyle(ChatFormatting.GRAY));
        if (stack.is(ModItems.SPECTRALITE_SHOVEL.get())) {
            // CHARGE_TICKS / 20 is integer division, giving 40 / 20 = 2 seconds for the tooltip.
            tooltip.add(Component.translatable("tooltip.mortal_expansion.shovel.charge",
                    CHARGE_TICKS / 20,
                    AreaShovelMining.CONNECTED_LIMIT).withStyle(ChatFormatting.AQUA));
        }
    }
}
