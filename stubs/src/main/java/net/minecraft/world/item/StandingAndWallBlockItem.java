// Stand-in for net.minecraft.world.item.StandingAndWallBlockItem, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.put(wallBlock, this);
    }

    @Override protected BlockState getPlacementState(BlockPlaceContext context) {
        // In this stub, the wall block is tried once, based on the clicked face; Minecraft walks
        // the player's nearest looking directions and also checks for unobstructed space.
        if (context.getClickedFace() != attachmentDirection.getOpposite()) {
            BlockState wall = wallBlock.getStateForPlacement(context);
            if (wall != null && wall.canSurvive(context.getLevel(), context.getClickedPos())) return wall;
        }
        return super.getPlacementState(context);
    }
}
