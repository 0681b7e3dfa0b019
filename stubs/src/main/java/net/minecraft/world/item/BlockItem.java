// Stand-in for net.minecraft.world.item.BlockItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        // Only canSurvive is tested here, unlike Minecraft, which also rejects a state whose shape
        // would collide with an entity.
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    /**
     * This stub lacks Minecraft's rule that only operators may apply stored data to op-only block
     * entities.
     */
    public static boolean updateCustomBlockEntityTag(Level level, Player player, BlockPos pos, ItemStack stack) {
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        BlockEntity be = data == null || level.isClientSide ? null : level.getBlockEntity(pos);
        if (be == null) return false;
        be.loadWithComponents(data.copyTag(), level.registryAccess());
        be.setChanged();
        return true;
    }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockState state = getPlacementState(context);
        if (state == null) return InteractionResult.FAIL;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, pos);
        BlockState old = level.getBlockState(pos);
        BlockState against = level.getBlockState(pos.relative(context.getClickedFace().getOpposite()));
        if (!level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE)) return InteractionResult.FAIL;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, against, player)).isCanceled()) {
            level.setBlock(pos, old, Block.UPDATE_ALL_IMMEDIATE);
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        if (placed.is(block)) {
            updateCustomBlockEntityTag(level, player, pos, stack);
            block.setPlacedBy(level, pos, placed, player, stack);
        }
        // No place sound or block-place game event is emitted here, unlike Minecraft's place.
        if (player == null || !player.isCreative()) stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
