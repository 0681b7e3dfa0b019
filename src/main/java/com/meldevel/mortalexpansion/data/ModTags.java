/*
 * Generates data-pack tag files for five registries (blocks, items, entity types, damage types and
 * biomes), each through a nested subclass of the abstract generic ModTags, which fixes the mod id
 * and lets each subclass pick its registry. The data generator builds a subclass from the pack
 * output, an asynchronous registry lookup and the existing-file helper; the inherited TagsProvider
 * machinery then calls addTags to collect entries and writes one JSON file per tag key. Entries
 * name elements either through keys from the mod's registry classes or through hand-typed
 * "mortal_expansion:..." ids, so renaming a registered entry means updating any matching string
 * here too.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.combat.ModCombatItemTags;
import com.meldevel.mortalexpansion.effect.ModDamageTypes;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.haunt.PurityOfferings;
import com.meldevel.mortalexpansion.quest.SpiritQuests;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Custom tag definitions + tag file generation (applied to existing mod/MC tags)
 */
public abstract class ModTags<T> extends TagsProvider<T> {

	/**
	 * Protected because only the nested subclasses below should choose the registry; the registry
	 * key given here becomes the inherited registryKey field that every ResourceKey.create and
	 * TagKey.create call in the subclasses uses.
	 */
	protected ModTags(PackOutput output, ResourceKey<? extends Registry<T>> registry, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
		// The mod id passed to the superclass is the one the TagsProvider machinery uses for this
		// provider, and it must match the "mortal_expansion" namespace typed into the ids below.
		super(output, registry, lookup, "mortal_expansion", helper);

	}
	
	/**
	 * Named like the vanilla class, so inside this body the simple name BlockTags means this
	 * class; that is why every vanilla tag constant below is written with its full
	 * net.minecraft.tags package.
	 */
	public static final class BlockTags extends ModTags<Block> {
		/**
		 * Public constructor used by the data generator; it only binds the block registry and
		 * passes everything else through.
		 */
		public BlockTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
			// Registries.BLOCK makes registryKey the block registry, so each hand-built
			// ResourceKey below is a block key.
			super(output, Registries.BLOCK, lookup, helper);
		}
		/**
		 * Builds every block tag in one pass. Calling tag with a key that was already used returns
		 * the same builder, so the second MINEABLE_WITH_AXE and MINEABLE_WITH_PICKAXE groups
		 * further down add to the same tag files as the first ones rather than replacing them.
		 */
		@Override
		protected void addTags(HolderLookup.Provider lookup) {
			// Existing tags
			tag(net.minecraft.tags.BlockTags.MINEABLE_WITH_AXE)
				.add(ModBlocks.WISP_O_LANTERN.getKey())
				.add(ModBlocks.DREAMCATCHER.getKey())
				.add(ModBlocks.PURIFIED_DREAMCATCHER.getKey());
			// Machine, container and cauldron blocks take their keys from ModBlocks, while the
			// later pickaxe group uses typed ids; both groups end up in the same
			// minecraft:mineable/pickaxe file.
			tag(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)
				.add(ModBlocks.ECTANK.getKey())
				.add(ModBlocks.PURIFIED_ECTANK.getKey())
				.add(ModBlocks.PURIFIED_ECTO_PIPE.getKey())
				.add(ModBlocks.ECTO_PIPE.getKey())
				.add(ModBlocks.MORTAL_GOLEM_BASE.getKey())
				.add(ModBlocks.ALTAR_OF_PURITY.getKey())
				.add(ModBlocks.ALTAR_OF_IMPURITY.getKey())
				.add(ModBlocks.MORTALITY_RESEARCH_STATION.getKey())
				.add(ModBlocks.PURIFIED_GRAVESTONE.getKey())
				.add(ModBlocks.ECTCHANTMENT_MACHINE.getKey())
				.add(ModBlocks.ECTOPLASMIC_GENERATOR.getKey())
				.add(ModBlocks.ENCHANTMENT_GENERATOR.getKey())
				.add(ModBlocks.PURIFICATION_STATION.getKey())
				.add(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.getKey())
				.add(ModBlocks.HOLY_WATER_CAULDRON.getKey())
				.add(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.getKey());
			// Only the farmland variant is listed for the shovel; the block is named by a
			// hand-built id, so the string must equal the registered block's path exactly.
			tag(net.minecraft.tags.BlockTags.MINEABLE_WITH_SHOVEL)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haunted_farmland")));
			// Both fence variants go into the generic fences tag here and into the wooden fences
			// tag further down, the same split vanilla uses for wooden fences.
			tag(net.minecraft.tags.BlockTags.FENCES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence")));
			// Only the plain leaves variant is listed; no purified leaves id appears anywhere in
			// this provider.
			tag(net.minecraft.tags.BlockTags.LEAVES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_leaves")));
			// Both log variants are listed twice, once as logs and once as burnable logs, because
			// these are separate vanilla tags checked independently.
			tag(net.minecraft.tags.BlockTags.LOGS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_log")));
			// Mirrors the LOGS entries exactly; if a new log variant is added it belongs in both
			// tags, and in the matching item tags inside ItemTags.
			tag(net.minecraft.tags.BlockTags.LOGS_THAT_BURN)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_log")));



			// Spiritwood
			tag(net.minecraft.tags.BlockTags.MINEABLE_WITH_AXE)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_planks")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_stairs")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_slab")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence_gate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_door")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_trapdoor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_pressure_plate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_button")));
			// Second pickaxe group for ore, grave and furnace blocks, merged into the same tag as
			// the ModBlocks-based group above.
			tag(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_ore")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_ore_stone")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"gravestone")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"grave")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"stone_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haunt_furnace")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haint_furnace")));
			// Ore blocks also need NEEDS_IRON_TOOL, because the mineable tag alone only picks the
			// tool type and not the required tier.
			tag(net.minecraft.tags.BlockTags.NEEDS_IRON_TOOL)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_ore")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_ore_stone")));
			// From here to WOODEN_TRAPDOORS each vanilla wood-set tag receives the matching plain
			// and purified spiritwood block, always in that order.
			tag(net.minecraft.tags.BlockTags.PLANKS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_planks")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_planks")));
			// Only the plain sapling is tagged; there is no purified sapling entry.
			tag(net.minecraft.tags.BlockTags.SAPLINGS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_sapling")));
			// The wooden_* block tags below have item-tag twins in ItemTags with the same ids, and
			// both lists must be kept in step.
			tag(net.minecraft.tags.BlockTags.WOODEN_BUTTONS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_button")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_button")));
			// Door and trapdoor tags are separate vanilla tags, so each variant appears in both
			// WOODEN_DOORS and, below, WOODEN_TRAPDOORS only for its own block.
			tag(net.minecraft.tags.BlockTags.WOODEN_DOORS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_door")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_door")));
			tag(net.minecraft.tags.BlockTags.WOODEN_FENCES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence")));
			tag(net.minecraft.tags.BlockTags.WOODEN_PRESSURE_PLATES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_pressure_plate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_pressure_plate")));
			tag(net.minecraft.tags.BlockTags.WOODEN_SLABS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_slab")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_slab")));
			tag(net.minecraft.tags.BlockTags.WOODEN_STAIRS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_stairs")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_stairs")));
			tag(net.minecraft.tags.BlockTags.WOODEN_TRAPDOORS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_trapdoor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_trapdoor")));
			
			
			// Custom block tag mortal_expansion:intangible_solid, built with TagKey.create on
			// registryKey so it lives in the block registry; it lists all twelve plain spiritwood
			// blocks, the ten purified ones (no purified leaves or sapling), and four grave or
			// salt blocks, twenty-six entries in total.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"intangible_solid")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_planks")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_stairs")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_slab")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence_gate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_door")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_trapdoor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_pressure_plate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_button")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_leaves")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_sapling")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_planks")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_stairs")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_slab")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence_gate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_door")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_trapdoor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_pressure_plate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_button")))
				
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"gravestone")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_gravestone")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"grave")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"holy_salt")));

		}
	}
	

	
	/**
	 * Same pattern as BlockTags for the item registry; the class name again hides the vanilla
	 * ItemTags, so vanilla item tags are written with their full package.
	 */
	public static final class ItemTags extends ModTags<Item> {
		/**
		 * Built by the data generator like the other subclasses; only the registry differs.
		 */
		public ItemTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
			// Registries.ITEM makes every hand-built ResourceKey below an item key, so a block's
			// item form can reuse the same path string as the block.
			super(output, Registries.ITEM, lookup, helper);
		}
		/**
		 * Fills vanilla enchantable, wood and trim tags plus the mod's own item tags, in a single
		 * call from the provider.
		 */
		@Override
		protected void addTags(HolderLookup.Provider lookup) {
			//TAG AS TRIMMABLE
			for (String variant : new String[]{"bloodstone", "spectralite", "spectralite_haint"}) {
				// The nested loops build three materials by four slots, twelve ids in all; for
				// example "spectralite_haint" and "boots" give
				// mortal_expansion:spectralite_haint_boots.
				for (String type: new String[]{"helmet", "chestplate", "leggings", "boots"}){
					// Every pass reuses the one TRIMMABLE_ARMOR builder, so the twelve ids
					// accumulate in a single tag file.
					tag(net.minecraft.tags.ItemTags.TRIMMABLE_ARMOR)
							.add(ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath("mortal_expansion", variant + "_" + type)));
				}
			}


            // Vanilla items have no mod holder, so their keys are looked up in the built-in item
            // registry; orElseThrow stops generation with an exception if either item ever had no
            // key.
            tag(MortalGolemEntity.LURE_ITEMS)
					.add(BuiltInRegistries.ITEM.getResourceKey(Items.ROTTEN_FLESH).orElseThrow())
					.add(BuiltInRegistries.ITEM.getResourceKey(Items.BONE).orElseThrow())
					.add(ModItems.RAW_ECTOPLASM.getKey())
					.add(ModItems.PURE_ECTOPLASM.getKey());




			// The tag key comes from PurificationStationBlockEntity, so this file and the block
			// entity share one constant and the generated path matches what that class reads.
			tag(PurificationStationBlockEntity.PURIFICATION_REAGENTS)
				.add(ModItems.GRAVE_MOSS.getKey())
				.add(ModItems.HOLY_SALT.getKey());

			// IMPURITY holds a reference to the PurityOfferings.TAG tag instead of copying its
			// items, so anything added to TAG below becomes an IMPURITY member without being
			// listed twice.
			tag(PurityOfferings.IMPURITY).addTag(PurityOfferings.TAG);
			// The same grave moss and holy salt keys also appear in the purification reagent tag
			// above; membership in one tag does not imply the other, so each is listed explicitly.
			tag(PurityOfferings.TAG)
				.add(ModItems.SPIRITWOOD_LOG.getKey())
				.add(ModItems.PURIFIED_SPIRITWOOD_LOG.getKey())
				.add(ModItems.GRAVE_MOSS.getKey())
				.add(ModItems.HOLY_SALT.getKey())
				.add(ModItems.PURE_ECTOPLASM.getKey());


            // Enchantability of bloodstone and spectralite tools
            tag(net.minecraft.tags.ItemTags.DURABILITY_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_hoe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_hoe")));

			// Only the two swords get fire aspect, while axes appear in the sharp and general
			// weapon tags further down.
			tag(net.minecraft.tags.ItemTags.FIRE_ASPECT_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")));

			// Axes, pickaxes, shovels and hoes of both materials are mining tools; swords are left
			// out of this tag and the loot tag below.
			tag(net.minecraft.tags.ItemTags.MINING_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_hoe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_hoe")));

			// Same eight tools as the mining tag, kept as a separate list because vanilla checks
			// the two tags separately.
			tag(net.minecraft.tags.ItemTags.MINING_LOOT_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_hoe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_hoe")));


			// Swords and axes of both materials, four ids, matching the WEAPON_ENCHANTABLE list
			// further down entry for entry.
			tag(net.minecraft.tags.ItemTags.SHARP_WEAPON_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")));

			// Only swords, so sword-only enchantments stay off the axes even though axes are
			// listed as weapons.
			tag(net.minecraft.tags.ItemTags.SWORD_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")));

			// All ten tools of both materials, the same set as the durability tag above.
			tag(net.minecraft.tags.ItemTags.VANISHING_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_hoe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_pickaxe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_shovel")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_hoe")));

			// Four ids, identical to SHARP_WEAPON_ENCHANTABLE; when a new weapon is added it
			// belongs in both.
			tag(net.minecraft.tags.ItemTags.WEAPON_ENCHANTABLE)
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")))
					.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")));



			// Spiritwood
			tag(net.minecraft.tags.ItemTags.FENCES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence")));
			// Item tags for the wood set mirror the block tags in BlockTags entry for entry,
			// because block and item tags are separate files even when the ids match.
			tag(net.minecraft.tags.ItemTags.LOGS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_log")));
			// Kept identical to the LOGS item tag above, as in the block version.
			tag(net.minecraft.tags.ItemTags.LOGS_THAT_BURN)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_log")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_log")));
			// Planks item tag with both variants, matching the block planks tag.
			tag(net.minecraft.tags.ItemTags.PLANKS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_planks")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_planks")));
			// Sapling item tag, matching the block tag with only the plain sapling.
			tag(net.minecraft.tags.ItemTags.SAPLINGS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_sapling")));
			// The remaining wooden_* item tags repeat the block tag pairs in the same
			// plain-then-purified order.
			tag(net.minecraft.tags.ItemTags.WOODEN_BUTTONS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_button")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_button")));
			// Door items, one per variant.
			tag(net.minecraft.tags.ItemTags.WOODEN_DOORS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_door")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_door")));
			// Wooden fence items, both variants, also listed in the generic fences item tag above.
			tag(net.minecraft.tags.ItemTags.WOODEN_FENCES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_fence")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_fence")));
			// Pressure plate items, both variants.
			tag(net.minecraft.tags.ItemTags.WOODEN_PRESSURE_PLATES)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_pressure_plate")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_pressure_plate")));
			// Slab items, both variants.
			tag(net.minecraft.tags.ItemTags.WOODEN_SLABS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_slab")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_slab")));
			// Stair items, both variants.
			tag(net.minecraft.tags.ItemTags.WOODEN_STAIRS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_stairs")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_stairs")));
			// Trapdoor items, both variants.
			tag(net.minecraft.tags.ItemTags.WOODEN_TRAPDOORS)
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_trapdoor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_spiritwood_trapdoor")));
			

			// Custom item tag mortal_expansion:demi_tangible listing the ten bloodstone and
			// spectralite tools plus the two gravestone swords, twelve ids.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"demi_tangible")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_sword")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_pickaxe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_axe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_shovel")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"bloodstone_hoe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_sword")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_pickaxe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_axe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_shovel")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_hoe")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"gravestone_sword")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"purified_gravestone_sword")));


			// Custom tag mortal_expansion:enchantable/demi_tangible holds no items of its own; it
			// references the vanilla weapon and mining enchantable tags, so its contents follow
			// whatever those tags hold.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"enchantable/"+"demi_tangible")))
					.addTag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:" +"enchantable/"+"weapon")))
					.addTag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:" +"enchantable/"+"mining")));

			// ModItems keys for the four ghost garb pieces; this tag is later referenced by
			// spectral_garb.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"ghosts_garb")))
				.add(ModItems.GHOST_GARB_HELMET.getKey())
				.add(ModItems.GHOST_GARB_CHESTPLATE.getKey())
				.add(ModItems.GHOST_GARB_LEGGINGS.getKey())
				.add(ModItems.GHOST_GARB_BOOTS.getKey());

			// Starts mortal_expansion:haints_garb with the four haint garb pieces; the loop below
			// adds the four spectralite_haint pieces to the same builder.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haints_garb")))
				.add(ModItems.HAINT_GARB_HELMET.getKey())
				.add(ModItems.HAINT_GARB_CHESTPLATE.getKey())
				.add(ModItems.HAINT_GARB_LEGGINGS.getKey())
				.add(ModItems.HAINT_GARB_BOOTS.getKey());
			// Each pass handles one armor slot for the spectralite_haint set and also tags that
			// slot for all three armor materials.
			for (String piece: new String[]{"helmet", "chestplate", "leggings", "boots"}) {
				// Built once per slot so the same key is reused for every tag in this pass; for
				// example "chestplate" gives mortal_expansion:spectralite_haint_chestplate.
				ResourceKey<Item> item = ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectralite_haint"+"_"+piece));
				// Looked up by the same id as the haints_garb tag above, so this returns the
				// existing builder and appends to it.
				tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haints_garb"))).add(item);
				// Four vanilla enchantable tags times four slots adds sixteen entries;
				// withDefaultNamespace puts each tag in the minecraft namespace, for example
				// minecraft:enchantable/armor.
				for (String enchantable: new String[]{"armor", "durability", "vanishing", "equippable"}) {
					tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+enchantable)))
						.add(item);
				}
				// Map the armor piece to its slot-specific enchantable tag
				tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+
					((((piece.equals("helmet"))?"head":(((piece.equals("chestplate"))?"chest":(((piece.equals("leggings"))?"leg":"foot"
					)))))))+"_armor")))
					.add(item);
				// Three materials times four slots gives twelve entries in
				// SPECTRAL_PROTECTIVE_ARMOR, the same twelve ids the trimmable loop built.
				for (String material: new String[]{"bloodstone", "spectralite", "spectralite_haint"}) {
					// The tag constant comes from ModCombatItemTags, so the combat code and this
					// generator share one key.
					tag(ModCombatItemTags.SPECTRAL_PROTECTIVE_ARMOR)
						.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+material+"_"+piece)));
				}
			}
			// mortal_expansion:spectral_garb is a union of the two garb tags by reference, so it
			// picks up the spectralite_haint pieces added to haints_garb in the loop.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spectral_garb")))
				.addTag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"ghosts_garb")))
				.addTag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haints_garb")));

			// Five vanilla tags times eight garb pieces adds forty entries; the four enchantable
			// paths overlap with the ones the spectralite_haint loop fed, so these tags receive
			// both sets of items.
			for (String tagPath: new String[]{"dyeable", "enchantable/armor", "enchantable/durability", "enchantable/vanishing", "enchantable/equippable"}) {
				// withDefaultNamespace places these tags in the minecraft namespace, so for
				// example "dyeable" becomes minecraft:dyeable.
				tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace(tagPath)))
					.add(ModItems.GHOST_GARB_HELMET.getKey())
					.add(ModItems.GHOST_GARB_CHESTPLATE.getKey())
					.add(ModItems.GHOST_GARB_LEGGINGS.getKey())
					.add(ModItems.GHOST_GARB_BOOTS.getKey())
					.add(ModItems.HAINT_GARB_HELMET.getKey())
					.add(ModItems.HAINT_GARB_CHESTPLATE.getKey())
					.add(ModItems.HAINT_GARB_LEGGINGS.getKey())
					.add(ModItems.HAINT_GARB_BOOTS.getKey());
			}
			// Slot-specific enchantable tags for the garb sets, written out per slot instead of
			// using the conditional mapping from the loop above.
			tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+
				"head_armor")))
				.add(ModItems.GHOST_GARB_HELMET.getKey())
				.add(ModItems.HAINT_GARB_HELMET.getKey());
			// Chest slot: the two garb chestplates.
			tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+
				"chest_armor")))
				.add(ModItems.GHOST_GARB_CHESTPLATE.getKey())
				.add(ModItems.HAINT_GARB_CHESTPLATE.getKey());
			// Leg slot: the two garb leggings.
			tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+
				"leg_armor")))
				.add(ModItems.GHOST_GARB_LEGGINGS.getKey())
				.add(ModItems.HAINT_GARB_LEGGINGS.getKey());
			// Foot slot: the two garb boots.
			tag(TagKey.create(registryKey, ResourceLocation.withDefaultNamespace("enchantable/"+
				"foot_armor")))
				.add(ModItems.GHOST_GARB_BOOTS.getKey())
				.add(ModItems.HAINT_GARB_BOOTS.getKey());


		}
	}
	/**
	 * Entity type tags; the wildcard EntityType<?> is the registry's element type, so keys built
	 * from registryKey below are ResourceKey<EntityType<?>>.
	 */
	public static final class EntityTypeTags extends ModTags<EntityType<?>> {
		/**
		 * Constructor used by the data generator, same shape as the other subclasses.
		 */
		public EntityTypeTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
			// Registries.ENTITY_TYPE sets registryKey for the hand-built entity ids below.
			super(output, Registries.ENTITY_TYPE, lookup, helper);
		}
		/**
		 * Fills the spirit-quest tier tags and two combat-related entity tags.
		 */
		@Override
		protected void addTags(HolderLookup.Provider lookup) {
			// Spirit-quest difficulty tiers.
			tag(SpiritQuests.EASY)
					.add(EntityType.COW.builtInRegistryHolder().key())
					.add(EntityType.PIG.builtInRegistryHolder().key())
					.add(EntityType.SHEEP.builtInRegistryHolder().key())
					.add(EntityType.CHICKEN.builtInRegistryHolder().key());
			// Four hostile mobs form the STANDARD tier; the tag keys are owned by SpiritQuests, so
			// the quest code and this file refer to the same constants.
			tag(SpiritQuests.STANDARD)
					.add(EntityType.ZOMBIE.builtInRegistryHolder().key())
					.add(EntityType.SKELETON.builtInRegistryHolder().key())
					.add(EntityType.SPIDER.builtInRegistryHolder().key())
					.add(EntityType.CREEPER.builtInRegistryHolder().key());
			// The HARD tier has three entries, one fewer than the other two tiers.
			tag(SpiritQuests.HARD)
					.add(EntityType.WITCH.builtInRegistryHolder().key())
					.add(EntityType.ENDERMAN.builtInRegistryHolder().key())
					.add(EntityType.PILLAGER.builtInRegistryHolder().key());

			// Appends eight mod entities to the vanilla minecraft:sensitive_to_smite tag; the ids
			// are typed by hand, including pharaohl, and must equal the registered entity paths.
			tag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:sensitive_to_smite")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"ghost")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"phantom")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spirit")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"elemental")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haunt")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haint")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"mummy")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"pharaohl")));
			// Custom tag mortal_expansion:intangible mixes namespaces: the vanilla ghast plus five
			// mod entities, a subset of the smite list without phantom, mummy and pharaohl.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"intangible")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("minecraft:"+"ghast")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"ghost")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spirit")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"elemental")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haunt")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"haint")));
		}
	}
	/**
	 * Damage type tags, keyed to the damage type registry.
	 */
	public static final class DamageTypeTags extends ModTags<DamageType> {
		/**
		 * Constructor used by the data generator, same shape as the other subclasses.
		 */
		public DamageTypeTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
			// Registries.DAMAGE_TYPE sets registryKey, so the sanctification key below is a damage
			// type key.
			super(output, Registries.DAMAGE_TYPE, lookup, helper);
		}
		/**
		 * Adds two entries to the NeoForge magic tag and one to a vanilla tag.
		 */
		@Override
		protected void addTags(HolderLookup.Provider lookup) {
			// The ModDamageTypes constants are passed straight to add, so they must already be
			// damage type ResourceKeys defined in that class.
			tag(Tags.DamageTypes.IS_MAGIC)
					.add(ModDamageTypes.DEMI_TANGIBLE_PLAYER)
					.add(ModDamageTypes.DEMI_TANGIBLE_MOB);

			// Adds the mod's sanctification damage type to vanilla minecraft:bypasses_armor, so
			// damage of that type skips armor reduction.
			tag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:bypasses_armor")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"sanctification")));
		}
	}
	/**
	 * Biome tags; both mod biomes are named by hand-typed ids.
	 */
	public static final class BiomeTags extends ModTags<Biome> {
		/**
		 * Constructor used by the data generator, same shape as the other subclasses.
		 */
		public BiomeTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
			// Registries.BIOME sets registryKey for the biome keys below.
			super(output, Registries.BIOME, lookup, helper);
		}
		/**
		 * Places the two mod biomes in vanilla category tags and in the mod's own biome tags.
		 */
		@Override
		protected void addTags(HolderLookup.Provider lookup) {
			// Only the spiritwood biome counts as a forest; graveyard is not added here.
			tag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:is_forest")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_forest")));
			// Both mod biomes are added to minecraft:is_overworld.
			tag(TagKey.create(registryKey, ResourceLocation.parse("minecraft:is_overworld")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_forest")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"graveyard")));

			// mortal_expansion:dead_rising_haunt holds only the graveyard biome.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"dead_rising_haunt")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"graveyard")));
			// The has_structure/ path holds only graveyard, so anything keyed to this tag is
			// limited to that one biome.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"has_structure/"+"graveyard_cemetery")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"graveyard")));
			// tag is called with no entries, which still registers a builder, so an empty
			// natural_haunt tag file is written and the tag exists for lookups.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"natural_haunt")));
			// supernatural_haunt holds only the spiritwood forest, while dead_rising_haunt above
			// holds only graveyard.
			tag(TagKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"supernatural_haunt")))
				.add(ResourceKey.create(registryKey, ResourceLocation.parse("mortal_expansion:"+"spiritwood_forest")));
		}
	}
	
	
	
	
}
