/*
 * Checks the loot tables of the mod's blocks. A bloodstone ore is first mined with an iron pickaxe
 * in the world, and the single item entity it leaves is checked. A table of block states is then
 * passed through Block.getDrops with no tool, and each list of drops is compared with the expected
 * one after both are turned into sorted strings. Finally, each machine, cauldron and salt block is
 * placed, broken with a fresh iron pickaxe, and checked for its expected item.
 */
package com.meldevel.mortalexpansion.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlockDropsTest {
    /**
     * Turns stacks into sorted strings so that two drop lists match whatever their order, with
     * counts included.
     */
    private static List<String> names(List<ItemStack> stacks) { return stacks.stream().map(ItemStack::toString).sorted().toList(); }

    @Test
    void brokenModBlocksDropWhatTheirTablesSay() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer miner = TestGame.player(server, "Miner");
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlock(pos, ModBlocks.BLOODSTONE_ORE.get().defaultBlockState(), 3);
        miner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertTrue(miner.gameMode.destroyBlock(pos));
        List<ItemEntity> mined = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        // Mining the ore leaves exactly one item entity next to it, and that item is bloodstone.
        assertEquals(1, mined.size());
        assertTrue(mined.getFirst().getItem().is(ModItems.BLOODSTONE.get()));

        // Both door halves are listed: the lower half drops the door and the upper half drops
        // nothing, so a broken door yields one item.
        Map<BlockState, List<ItemStack>> expected = Map.of(
                ModBlocks.WISP_O_LANTERN.get().defaultBlockState(), List.of(new ItemStack(Items.CARVED_PUMPKIN), new ItemStack(ModItems.RAW_ECTOPLASM.get())),
                ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState(), List.of(new ItemStack(Items.BONE_BLOCK)),
                ModBlocks.HAUNTED_FARMLAND.get().defaultBlockState(), List.of(new ItemStack(Items.DIRT)),
                ModBlocks.SPIRIT_WALL_TORCH.get().defaultBlockState(), List.of(new ItemStack(ModItems.SPIRIT_TORCH.get())),
                ModBlocks.SPIRITWOOD_DOOR.get().defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), List.of(new ItemStack(ModBlocks.SPIRITWOOD_DOOR.get())),
                ModBlocks.SPIRITWOOD_DOOR.get().defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), List.of(),
                ModBlocks.GRAVESTONE.get().defaultBlockState(), List.of(new ItemStack(ModBlocks.GRAVESTONE.get())));
        // getDrops is called with a null block entity and no tool, and the state's own text labels
        // any failure.
        expected.forEach((state, list) -> assertEquals(names(list), names(Block.getDrops(state, level, pos, null)), state.toString()));
        // Plain stone, broken this way with no tool, gives no drops.
        assertTrue(Block.getDrops(Blocks.STONE.defaultBlockState(), level, pos, null).isEmpty());

        // An iron pickaxe is the right tool for the stone and iron machines and the filled cauldrons; holy salt needs none.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        Map<Block, Item> broken = Map.of(ModBlocks.PURIFIED_GRAVESTONE.get(), ModItems.PURIFIED_GRAVESTONE.get(),
                ModBlocks.ECTCHANTMENT_MACHINE.get(), ModItems.ECTCHANTMENT_MACHINE.get(),
                ModBlocks.ECTOPLASMIC_GENERATOR.get(), ModItems.ECTOPLASMIC_GENERATOR.get(),
                ModBlocks.ENCHANTMENT_GENERATOR.get(), ModItems.ENCHANTMENT_GENERATOR.get(),
                ModBlocks.PURIFICATION_STATION.get(), ModItems.PURIFICATION_STATION.get(),
                ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get(), Items.CAULDRON,
                ModBlocks.HOLY_WATER_CAULDRON.get(), Items.CAULDRON,
                ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get(), Items.CAULDRON,
                ModBlocks.HOLY_SALT.get(), ModItems.HOLY_SALT.get());
        broken.forEach((block, item) -> {
            level.setBlock(pos, block.defaultBlockState(), 3);
            // A new pickaxe for each block keeps earlier wear from carrying over.
            miner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
            assertTrue(miner.gameMode.destroyBlock(pos));
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
            assertTrue(drops.stream().anyMatch(e -> e.getItem().is(item)), block.toString());
            // Removing the drops keeps them from being counted again when the next block is
            // checked at the same spot.
            drops.forEach(ItemEntity::discard);
        });
    }
}
