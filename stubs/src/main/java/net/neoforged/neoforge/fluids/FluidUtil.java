// Stand-in for net.neoforged.neoforge.fluids.FluidUtil, not the real class.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

public class FluidUtil {
    private static final int BUCKET = 1000;

    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack drainable = source.drain(maxAmount, FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int fillable = destination.fill(drainable, FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        FluidStack drained = source.drain(drainable.copyWithAmount(fillable), FluidAction.SIMULATE);
        if (drained.isEmpty() || !doTransfer) return drained;
        drained = source.drain(drainable.copyWithAmount(fillable), FluidAction.EXECUTE);
        destination.fill(drained, FluidAction.EXECUTE);
        return drained;
    }

    // Empties or fills the held bucket into or from the block's fluid handler.
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side) {
        // Handles only BucketItem and whole 1000 mB moves, with no sound, while NeoForge's version
        // works through the held item's fluid handler.
        IFluidHandler handler = Capabilities.FluidHandler.BLOCK.getCapability(level, pos, side);
        ItemStack held = player.getItemInHand(hand);
        if (handler == null || !(held.getItem() instanceof BucketItem bucket)) return false;
        ItemStack result;
        if (bucket.content == Fluids.EMPTY) {
            FluidStack drained = handler.drain(BUCKET, FluidAction.SIMULATE);
            result = drained.getAmount() == BUCKET ? new ItemStack(drained.getFluid().getBucket()) : ItemStack.EMPTY;
            if (result.isEmpty()) return false;
            handler.drain(BUCKET, FluidAction.EXECUTE);
        } else {
            FluidStack fill = new FluidStack(bucket.content, BUCKET);
            if (handler.fill(fill, FluidAction.SIMULATE) != BUCKET) return false;
            handler.fill(fill, FluidAction.EXECUTE);
            result = new ItemStack(Items.BUCKET);
        }
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
            if (held.isEmpty()) player.setItemInHand(hand, result);
            else if (!player.getInventory().add(result)) player.drop(result, false);
        }
        return true;
    }
}
