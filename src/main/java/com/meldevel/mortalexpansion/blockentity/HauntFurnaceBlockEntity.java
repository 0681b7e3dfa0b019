/*
 * Runs smelting recipes with a cook time taken from HauntFurnaceTiming for the chunk's haunt tier
 * and the block kind. The tier is cached per furnace, either pushed in by onChunkTierChanged or
 * read from the chunk attachment on the first tick that finds the chunk loaded. serverTick wraps
 * the vanilla furnace tick: it skips everything during spirit interference, works out the target
 * cook time and rescales progress to it, adjusts burn time around the vanilla tick, then restores
 * the total time and sets LIT and HAUNT_POWERED on the block. Cook progress, total time and burn
 * time are all read and written through the shared dataAccess slots.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.block.HaintFurnaceBlock;
import com.meldevel.mortalexpansion.haunt.HauntFurnaceTiming;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Furnace whose cook time follows the haunt tier of its chunk. At tiers that allow free burn
 * the fuel's burn time is not consumed; the haint furnace also only burns fuel while cooking
 * and shows HAUNT_POWERED while burning free.
 */
public final class HauntFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    /** Pushes a chunk's new haunt tier to every haunt furnace in it. */
    public static void onChunkTierChanged(LevelChunk chunk, HauntTier tier) {
        // Checks every block entity in the chunk and updates only haunt furnaces.
        for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
            if (blockEntity instanceof HauntFurnaceBlockEntity furnace) {
                furnace.updateHauntTier(tier);
            }
        }
    }

    /** Null until the tier is first read from the chunk. */
    private HauntTier cachedTier;
    /**
     * Computed from the tier and whether this block is the haint furnace; while true the burn time
     * is kept topped up.
     */
    private boolean freeBurn;
    /**
     * True forces targetTicks to be recomputed on the next tick; starts true and is set again on
     * each tier change.
     */
    private boolean timingDirty = true;
    /**
     * Recipe cook time that targetTicks was last computed from; a change of input recipe triggers
     * a recompute.
     */
    private int cachedRecipeTicks = -1;
    /**
     * Starts at 200, the same fallback used when the input has no smelting recipe.
     */
    private int targetTicks = 200;

    public HauntFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HAUNT_FURNACE.get(), pos, state, RecipeType.SMELTING);
    }

    private void updateHauntTier(HauntTier tier) {
        // An unchanged tier leaves freeBurn and the timing untouched.
        if (this.cachedTier == tier) return;
        this.cachedTier = tier;
        boolean haint = this.getBlockState().is(ModBlocks.HAINT_FURNACE.get());
        this.freeBurn = HauntFurnaceTiming.freeBurn(haint, tier);
        this.timingDirty = true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable(this.getBlockState().is(ModBlocks.HAINT_FURNACE.get())
                ? "container.mortal_expansion.haint_furnace"
                : "container.mortal_expansion.haunt_furnace");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory playerInventory) {
        // Reuses the standard furnace menu, sharing dataAccess so the screen shows this furnace's
        // adjusted progress and total time.
        return new FurnaceMenu(containerId, playerInventory, this, this.dataAccess);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HauntFurnaceBlockEntity furnace) {
        if (!(level instanceof ServerLevel server)) return;

        // While spirit interference lasts the furnace does not tick and loses its haunt power.
        if (furnace.getPersistentData().getLong("MortalExpansionInterferenceUntil")
                > server.getServer().overworld().getGameTime()) {
            BlockState possessed = level.getBlockState(pos);
            if (possessed.hasProperty(HaintFurnaceBlock.HAUNT_POWERED)
                    && possessed.getValue(HaintFurnaceBlock.HAUNT_POWERED)) {
                level.setBlock(pos, possessed.setValue(HaintFurnaceBlock.HAUNT_POWERED, false), Block.UPDATE_ALL);
            }
            return;
        }

        // Read the tier from the chunk only if it is already loaded.
        if (furnace.cachedTier == null) {
            // Shifting by 4 gives chunk coordinates, e.g. x = -17 becomes chunk -2; a null chunk
            // means not loaded, so the tick ends and the read is tried again next tick.
            LevelChunk chunk = server.getChunkSource()
                    .getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            if (chunk == null) return;
            furnace.updateHauntTier(HauntTier.fromId(chunk.getData(ModAttachments.HAUNT_TIER)));
        }
        boolean haintBlock = state.is(ModBlocks.HAINT_FURNACE.get());

        // Looked up every tick from the input slot; no matching recipe, including an empty slot,
        // falls back to 200.
        int recipeTicks = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(furnace.getItem(0)), level)
                .map(holder -> holder.value().getCookingTime())
                .orElse(200);
        if (furnace.timingDirty || furnace.cachedRecipeTicks != recipeTicks) {
            furnace.targetTicks = HauntFurnaceTiming.cookTicks(recipeTicks, furnace.cachedTier);
            furnace.cachedRecipeTicks = recipeTicks;
            furnace.timingDirty = false;
        }
        int target = furnace.targetTicks;

        // Rescale the current progress when the total cook time changed.
        int oldTarget = furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_COOKING_TOTAL_TIME);
        // dataAccess still holds the total from the last tick, so a new target rescales progress
        // before vanilla compares progress with the total.
        if (oldTarget != target) {
            furnace.dataAccess.set(AbstractFurnaceBlockEntity.DATA_COOKING_PROGRESS,
                    HauntFurnaceTiming.rescaleProgress(
                            furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_COOKING_PROGRESS), oldTarget, target));
            furnace.dataAccess.set(AbstractFurnaceBlockEntity.DATA_COOKING_TOTAL_TIME, target);
        }

        // Snapshots taken before the vanilla tick; comparing with them afterwards shows whether
        // anything cooked.
        int litBefore = furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_LIT_TIME);
        int cookBefore = furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_COOKING_PROGRESS);
        int inputBefore = furnace.getItem(0).getCount();
        if (litBefore > 0 && furnace.freeBurn) {
            // Offsets the tick the vanilla furnace takes off the burn time.
            furnace.dataAccess.set(AbstractFurnaceBlockEntity.DATA_LIT_TIME, litBefore + 1);
        }

        // The vanilla tick can set the total time back to the recipe's own time when it finishes
        // an item, which is why the target is written again below.
        AbstractFurnaceBlockEntity.serverTick(level, pos, state, furnace);

        // The count check catches the tick where an item finishes and progress drops back to 0.
        boolean cooked = furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_COOKING_PROGRESS) > cookBefore
                || furnace.getItem(0).getCount() < inputBefore;
        // The haint furnace keeps its burn time when burning free or when nothing cooked.
        if (litBefore > 0 && haintBlock && (furnace.freeBurn || !cooked)) {
            furnace.dataAccess.set(AbstractFurnaceBlockEntity.DATA_LIT_TIME, litBefore);
        }

        // Keeps the haunt-adjusted total in place over whatever the vanilla tick set.
        furnace.dataAccess.set(AbstractFurnaceBlockEntity.DATA_COOKING_TOTAL_TIME, target);
        // Read again because the vanilla tick may have changed the block state.
        BlockState stateNow = level.getBlockState(pos);
        boolean burning = furnace.dataAccess.get(AbstractFurnaceBlockEntity.DATA_LIT_TIME) > 0;
        BlockState resolved = stateNow.setValue(AbstractFurnaceBlock.LIT, burning);
        // Shown only when burning free, something cooked this tick and the furnace is still
        // burning.
        if (haintBlock) resolved = resolved.setValue(HaintFurnaceBlock.HAUNT_POWERED, furnace.freeBurn && cooked && burning);
        // Avoids a block update when nothing changed.
        if (!resolved.equals(stateNow)) {
            level.setBlock(pos, resolved, Block.UPDATE_ALL);
        }
        furnace.setChanged();
    }
}
