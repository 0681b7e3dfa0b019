/*
 * Builds the block loot tables that ModLootTables collects during data generation. generate()
 * registers a table for each block through the inherited helpers, and getKnownBlocks() names the
 * blocks the base class checks against those tables. When ModLootTables calls the inherited
 * generate(BiConsumer), it runs generate() and hands each known block's table on in list order. It
 * throws if a listed block has no table, or if a table is left over for a block not in the list.
 * Adding a block therefore means editing both methods together.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class ModBlockLoot extends BlockLootSubProvider {
    public ModBlockLoot(HolderLookup.Provider lookup) {
        // The empty set marks no item as explosion resistant, so every helper-built table here
        // (dropSelf, dropOther, createSingleItemTable) gains the survives-explosion condition, and
        // a block destroyed by a blast only drops by chance. All feature flags are passed, so no
        // block is skipped as disabled.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), lookup);
    }

    @Override
    protected void generate() {
        // dropOther gives the named item instead of the block itself, so haunted farmland yields
        // dirt.
        dropOther(ModBlocks.HAUNTED_FARMLAND.get(), Items.DIRT);
        // createOreDrop drops the ore block itself when mined with Silk Touch; otherwise it drops
        // one bloodstone, raised by Fortune and reduced by explosion decay. The two ore variants
        // share this shape and differ only in which block Silk Touch returns.
        this.add(
                ModBlocks.BLOODSTONE_ORE.get(),
                createOreDrop(ModBlocks.BLOODSTONE_ORE.get(), ModItems.BLOODSTONE.get())
        );
        this.add(
                ModBlocks.BLOODSTONE_ORE_STONE.get(),
                createOreDrop(ModBlocks.BLOODSTONE_ORE_STONE.get(), ModItems.BLOODSTONE.get())
        );
        // dropSelf gives the block's own item under the survives-explosion condition; the machine
        // and grave blocks below follow the same rule.
        this.dropSelf(ModBlocks.ECTCHANTMENT_MACHINE.get());
        this.dropSelf(ModBlocks.ALTAR_OF_PURITY.get());
        this.dropSelf(ModBlocks.ECTANK.get());
        this.dropSelf(ModBlocks.PURIFIED_ECTANK.get());
        this.dropSelf(ModBlocks.ECTO_PIPE.get());
        this.dropSelf(ModBlocks.PURIFIED_ECTO_PIPE.get());
        this.dropSelf(ModBlocks.MORTALITY_RESEARCH_STATION.get());
        this.dropSelf(ModBlocks.ALTAR_OF_IMPURITY.get());
        this.dropSelf(ModBlocks.ECTOPLASMIC_GENERATOR.get());
        this.dropSelf(ModBlocks.ENCHANTMENT_GENERATOR.get());
        this.dropSelf(ModBlocks.GRAVE.get());
        this.dropSelf(ModBlocks.GRAVE_MOSS.get());
        this.dropSelf(ModBlocks.GRAVESTONE.get());
        this.dropSelf(ModBlocks.HAINT_FURNACE.get());
        this.dropSelf(ModBlocks.HAUNT_FURNACE.get());
        this.dropSelf(ModBlocks.PURIFICATION_WARD.get());
        // The golem base drops a vanilla bone block rather than itself.
        dropOther(ModBlocks.MORTAL_GOLEM_BASE.get(), Items.BONE_BLOCK);
        this.dropSelf(ModBlocks.DREAMCATCHER.get());
        // Two pools, each rolling once: createSingleItemTable gives the carved pumpkin, and the
        // added pool gives one raw ectoplasm, so an intact break drops both items. Each pool tests
        // survivesExplosion on its own, so after an explosion either, both or neither may drop.
        add(ModBlocks.WISP_O_LANTERN.get(), createSingleItemTable(Items.CARVED_PUMPKIN).withPool(
                LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(ExplosionCondition.survivesExplosion())
                        .add(LootItem.lootTableItem(ModItems.RAW_ECTOPLASM.get()))));
        dropSelf(ModBlocks.PURIFIED_DREAMCATCHER.get());
        dropSelf(ModBlocks.PURIFIED_GRAVESTONE.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_BUTTON.get());
        // Only the lower half drops the door item, because the block-state condition requires HALF
        // == LOWER; breaking a two-block door therefore yields one door, not two. The pool must
        // also survive an explosion.
        add(ModBlocks.PURIFIED_SPIRITWOOD_DOOR.get(), LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(ModBlocks.PURIFIED_SPIRITWOOD_DOOR.get()).setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(DoorBlock.HALF, DoubleBlockHalf.LOWER))).when(ExplosionCondition.survivesExplosion())
                .add(LootItem.lootTableItem(ModBlocks.PURIFIED_SPIRITWOOD_DOOR.get()))));
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_FENCE_GATE.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_LOG.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_PLANKS.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_PRESSURE_PLATE.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_SLAB.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_STAIRS.get());
        dropSelf(ModBlocks.PURIFIED_SPIRITWOOD_TRAPDOOR.get());
        dropSelf(ModBlocks.SPIRIT_TORCH.get());
        // The wall torch drops the spirit torch item rather than itself, so both torch blocks give
        // back the same item.
        dropOther(ModBlocks.SPIRIT_WALL_TORCH.get(), ModItems.SPIRIT_TORCH.get());
        dropSelf(ModBlocks.SPIRITWOOD_BUTTON.get());
        // Same lower-half rule as the purified door above, so one door item per two-block door.
        add(ModBlocks.SPIRITWOOD_DOOR.get(), LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(ModBlocks.SPIRITWOOD_DOOR.get()).setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(DoorBlock.HALF, DoubleBlockHalf.LOWER))).when(ExplosionCondition.survivesExplosion())
                .add(LootItem.lootTableItem(ModBlocks.SPIRITWOOD_DOOR.get()))));
        dropSelf(ModBlocks.SPIRITWOOD_FENCE.get());
        dropSelf(ModBlocks.SPIRITWOOD_FENCE_GATE.get());
        // createLeavesDrops gives the leaves themselves with shears or Silk Touch; otherwise a
        // spirit sapling drops by the normal leaf chance table, which rises with Fortune, along
        // with a chance of sticks.
        add(ModBlocks.SPIRITWOOD_LEAVES.get(), createLeavesDrops(ModBlocks.SPIRITWOOD_LEAVES.get(), ModBlocks.SPIRITWOOD_SAPLING.get(), NORMAL_LEAVES_SAPLING_CHANCES));
        dropSelf(ModBlocks.SPIRITWOOD_LOG.get());
        dropSelf(ModBlocks.SPIRITWOOD_PLANKS.get());
        dropSelf(ModBlocks.SPIRITWOOD_PRESSURE_PLATE.get());
        dropSelf(ModBlocks.SPIRITWOOD_SAPLING.get());
        dropSelf(ModBlocks.SPIRITWOOD_SLAB.get());
        dropSelf(ModBlocks.SPIRITWOOD_STAIRS.get());
        dropSelf(ModBlocks.SPIRITWOOD_TRAPDOOR.get());
        dropSelf(ModBlocks.STONE_FENCE.get());
        // A filled cauldron gives back a plain cauldron, as the game's own filled cauldrons do.
        dropOther(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get(), Items.CAULDRON);
        dropOther(ModBlocks.HOLY_WATER_CAULDRON.get(), Items.CAULDRON);
        dropOther(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get(), Items.CAULDRON);
        dropSelf(ModBlocks.HOLY_SALT.get());
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Must list each block given a table in generate() and no others: a table without a listed
        // block, or a listed block without a table, makes generation fail. The order here is the
        // order tables reach ModLootTables, and so the order they are written.
        return List.of(
                ModBlocks.PURIFIED_ECTO_PIPE.get(),
                ModBlocks.ECTANK.get(),
                ModBlocks.PURIFIED_ECTANK.get(),
                ModBlocks.ECTO_PIPE.get(),
                ModBlocks.MORTAL_GOLEM_BASE.get(),
                ModBlocks.WISP_O_LANTERN.get(),
                ModBlocks.PURIFIED_DREAMCATCHER.get(),
                ModBlocks.DREAMCATCHER.get(),
                ModBlocks.MORTALITY_RESEARCH_STATION.get(),
                ModBlocks.ALTAR_OF_IMPURITY.get(),
                ModBlocks.ALTAR_OF_PURITY.get(),
                ModBlocks.HAUNTED_FARMLAND.get(),
                ModBlocks.BLOODSTONE_ORE.get(),
                ModBlocks.BLOODSTONE_ORE_STONE.get(),
                ModBlocks.ECTCHANTMENT_MACHINE.get(),
                ModBlocks.ECTOPLASMIC_GENERATOR.get(),
                ModBlocks.ENCHANTMENT_GENERATOR.get(),
                ModBlocks.GRAVE.get(),
                ModBlocks.GRAVE_MOSS.get(),
                ModBlocks.GRAVESTONE.get(),
                ModBlocks.HAINT_FURNACE.get(),
                ModBlocks.HAUNT_FURNACE.get(),
                ModBlocks.PURIFICATION_WARD.get(),
                ModBlocks.PURIFIED_GRAVESTONE.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_BUTTON.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_DOOR.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_FENCE.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_FENCE_GATE.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_LOG.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_PLANKS.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_PRESSURE_PLATE.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_SLAB.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_STAIRS.get(),
                ModBlocks.PURIFIED_SPIRITWOOD_TRAPDOOR.get(),
                ModBlocks.SPIRIT_TORCH.get(),
                ModBlocks.SPIRIT_WALL_TORCH.get(),
                ModBlocks.SPIRITWOOD_BUTTON.get(),
                ModBlocks.SPIRITWOOD_DOOR.get(),
                ModBlocks.SPIRITWOOD_FENCE.get(),
                ModBlocks.SPIRITWOOD_FENCE_GATE.get(),
                ModBlocks.SPIRITWOOD_LEAVES.get(),
                ModBlocks.SPIRITWOOD_LOG.get(),
                ModBlocks.SPIRITWOOD_PLANKS.get(),
                ModBlocks.SPIRITWOOD_PRESSURE_PLATE.get(),
                ModBlocks.SPIRITWOOD_SAPLING.get(),
                ModBlocks.SPIRITWOOD_SLAB.get(),
                ModBlocks.SPIRITWOOD_STAIRS.get(),
                ModBlocks.SPIRITWOOD_TRAPDOOR.get(),
                ModBlocks.STONE_FENCE.get(),
                ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get(),
                ModBlocks.HOLY_WATER_CAULDRON.get(),
                ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get(),
                ModBlocks.HOLY_SALT.get()
        );
    }
}
