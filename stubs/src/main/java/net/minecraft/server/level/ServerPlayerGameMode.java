// Stand-in for net.minecraft.server.level.ServerPlayerGameMode, not the real class.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer.isCreative(); }
    public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }
    public boolean changeGameModeForPlayer(GameType mode) { if (mode == gameModeForPlayer) return false; gameModeForPlayer = mode; return true; }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        // Adventure-mode limits and held items that cannot attack blocks are not checked, unlike
        // the real method.
        if (state.isAir() || gameModeForPlayer == GameType.SPECTATOR) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState destroyed = block.playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (isCreative() || !removed) return removed || isCreative();
        ItemStack tool = player.getMainHandItem(), used = tool.copy();
        boolean correct = player.hasCorrectToolForDrops(destroyed);
        // Damages digger items by one; the real method defers to the item's mineBlock, which also
        // awards a stat.
        if (tool.getItem() instanceof DiggerItem && state.getDestroySpeed(level, pos) != 0F) tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        // Pops drops directly, skipping playerDestroy, which in the real method also awards stats
        // and exhaustion.
        if (correct && !NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, destroyed, player, used)).isCanceled())
            for (ItemStack drop : Block.getDrops(destroyed, level, pos, blockEntity, player, used)) Block.popResource(level, pos, drop);
        return true;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Posts no right-click-item event, unlike NeoForge's method.
        if (gameModeForPlayer == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack out = result.getObject();
        if (out == stack && out.getCount() == count && !player.isUsingItem()) return result.getResult();
        if (isCreative() && out != ItemStack.EMPTY) out.setCount(count);
        player.setItemInHand(hand, out.isEmpty() ? ItemStack.EMPTY : out);
        return result.getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // Spectators get PASS; the real method first opens the block's menu, if any.
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (click.isCanceled()) return click.getCancellationResult();
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!stack.isEmpty()) {
            InteractionResult first = stack.onItemUseFirst(context);
            if (first != InteractionResult.PASS) return first;
        }
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, player, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(context);
        if (isCreative()) stack.setCount(count);
        return result;
    }
}
