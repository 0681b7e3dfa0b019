package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Farmland whose behaviour depends on the haunt tier at its position. Above the
 * <em>Supernatural</em> tier it stays fully moist; otherwise it ticks like ordinary farmland.
 * Depending on the tier, the crop on top is also occasionally grown as if by bone meal.
 */
public final class HauntedFarmlandBlock extends FarmBlock {

    public HauntedFarmlandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Chance denominator for a crop boost per random tick ({@code nextInt(n) == 0}); 0 means no
     * boost. Higher tier ids give more frequent boosts.
     */
    public static int growthDenominator(HauntTier tier) {
        // Maps tier id to the boost chance per random tick. For example, id 3 gives nextInt(4) ==
        // 0, a 1-in-4 chance, and id 6 boosts on every random tick. Any other id, including 0 or
        // above 6, never boosts.
        return switch (tier.id()) {
            case 1 -> 16;
            case 2 -> 8;
            case 3 -> 4;
            case 4 -> 3;
            case 5 -> 2;
            case 6 -> 1;
            default -> 0;
        };
    }

    /** Tiers above Supernatural keep the farmland moist. */
    public static boolean keepsMoist(HauntTier tier) {
        // The comparison is strict, so farmland at the Supernatural tier itself still dries out
        // like ordinary farmland.
        return tier.id() > HauntTier.SUPERNATURAL.id();
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        HauntTier tier = HauntManager.getTier(level, pos);
        if (keepsMoist(tier)) {
            // Still turns to dirt when it can no longer survive, but never dries out.
            if (!state.canSurvive(level, pos)) {
                // No entity is passed because nothing caused the change except the failed survival
                // check.
                FarmBlock.turnToDirt(null, state, level, pos);
                return;
            }
            // Writes only when moisture differs, so fully moist farmland causes no block update on
            // each random tick.
            if (state.getValue(MOISTURE) != FarmBlock.MAX_MOISTURE) {
                level.setBlock(pos, state.setValue(MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_CLIENTS);
            }
        } else {
            super.randomTick(state, level, pos, random);
        }
        // The tick above may have turned this block into dirt; only farmland boosts crops.
        if (!level.getBlockState(pos).is(this)) {
            return;
        }
        int n = growthDenominator(tier);
        // The n > 0 check must come first because nextInt(0) throws.
        if (n > 0 && random.nextInt(n) == 0) {
            applyBonemeal(level, pos);
        }
    }

    /**
     * Applies bone meal to the crop directly above this farmland, and nothing else.
     *
     * @return whether the crop grew
     */
    public static boolean applyBonemeal(ServerLevel level, BlockPos soil) {
        // Rejects soil that is not haunted farmland, because this public method can be handed any
        // position.
        if (!(level.getBlockState(soil).getBlock() instanceof HauntedFarmlandBlock)) {
            return false;
        }
        BlockPos crop = soil.above();
        // Needs a 2-block margin around the crop to be loaded before any growth is applied.
        if (!level.isAreaLoaded(crop, 2)) {
            // Don't grow crops next to unloaded chunks.
            return false;
        }
        if (!level.getBlockState(crop).is(BlockTags.CROPS)) {
            return false;
        }
        // Uses a throwaway stack, so no item is taken from any inventory when the crop grows.
        boolean grew = BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, crop);
        if (grew) {
            level.levelEvent(LevelEvent.PARTICLES_AND_SOUND_PLANT_GROWTH, crop, 15);
        }
        return grew;
    }
}
