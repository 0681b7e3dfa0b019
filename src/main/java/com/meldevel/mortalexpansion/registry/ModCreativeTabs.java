/*
 * Sets up the mod's single creative-menu tab through a deferred register tied to the
 * "mortal_expansion" namespace. The tab's icon and item list are lambdas, so each ModItems entry
 * is only resolved with get() when the game builds the tab, which is after item registration has
 * finished. register(modBus) has to run during mod construction. Without it, the deferred register
 * never fires, MORTAL_EXPANSION is never bound, and the tab does not appear.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder only: it has no instance state, and the tab is reached through MORTAL_EXPANSION.
 */
public final class ModCreativeTabs {

    private ModCreativeTabs() {}

    /**
     * Entries added here are queued and only enter the creative-tab registry once register(modBus)
     * attaches this register to the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "mortal_expansion");

    /**
     * The returned supplier yields the built tab only after registration has run. The builder
     * lambda is called by the registry, not at class load, so ModItems does not need to be
     * initialised when this class loads.
     */
    public static final Supplier<CreativeModeTab> MORTAL_EXPANSION = CREATIVE_TABS.register(
            "mortal_expansion",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.mortal_expansion"))
                    .icon(() -> new ItemStack(ModItems.RAW_ECTOPLASM.get()))
                    .displayItems((parameters, output) -> {
                        // This is the only entry that is a ready-made ItemStack rather than an
                        // item. EctceteraProgression.book builds it with argument 0, and it sits
                        // at the front of the tab.
                        output.accept(EctceteraProgression.book(0));
                        // The raw ectoplasm item also serves as the tab icon set above, so it is
                        // shown right after the book.
                        output.accept(ModItems.RAW_ECTOPLASM.get());
                        output.accept(ModItems.DREAMCATCHER.get());
                        output.accept(ModItems.WISP_O_LANTERN.get());
                        output.accept(ModItems.PURIFIED_DREAMCATCHER.get());
                        // Machine and block items are taken from ModItems rather than from the
                        // block registry, so each block listed here needs a matching item entry.
                        output.accept(ModItems.ALTAR_OF_PURITY.get());
                        output.accept(ModItems.ECTANK.get());
                        output.accept(ModItems.PURIFIED_ECTANK.get());
                        output.accept(ModItems.ECTO_PIPE.get());
                        output.accept(ModItems.PURIFIED_ECTO_PIPE.get());
                        output.accept(ModItems.MORTALITY_RESEARCH_STATION.get());
                        output.accept(ModItems.ALTAR_OF_IMPURITY.get());
                        output.accept(ModItems.PURE_ECTOPLASM.get());
                        output.accept(ModItems.BLOODSTONE.get());
                        output.accept(ModItems.BLOODSTONE_ORE_STONE.get());
                        output.accept(ModItems.BLOODSTONE_ORE.get());
                        output.accept(ModItems.GRAVESTONE.get());
                        output.accept(ModItems.GRAVE_MOSS.get());
                        output.accept(ModItems.PURIFIED_GRAVESTONE.get());
                        output.accept(ModItems.GRAVE.get());
                        // HAUNT_FURNACE and HAINT_FURNACE are two separate item entries and are
                        // both listed. Removing either line hides that item from the tab only; it
                        // stays registered.
                        output.accept(ModItems.HAUNT_FURNACE.get());
                        output.accept(ModItems.HAINT_FURNACE.get());
                        output.accept(ModItems.STONE_FENCE.get());
                        // The spiritwood entries and the purified spiritwood run that follows list
                        // the same shapes in the same order. If a shape is added to one set, it
                        // should be inserted at the same position in the other to keep the tab
                        // aligned. The purified run has no leaves or sapling.
                        output.accept(ModItems.SPIRITWOOD_LOG.get());
                        output.accept(ModItems.SPIRITWOOD_PLANKS.get());
                        output.accept(ModItems.SPIRITWOOD_STAIRS.get());
                        output.accept(ModItems.SPIRITWOOD_SLAB.get());
                        output.accept(ModItems.SPIRITWOOD_FENCE.get());
                        output.accept(ModItems.SPIRITWOOD_FENCE_GATE.get());
                        output.accept(ModItems.SPIRITWOOD_DOOR.get());
                        output.accept(ModItems.SPIRITWOOD_TRAPDOOR.get());
                        output.accept(ModItems.SPIRITWOOD_PRESSURE_PLATE.get());
                        output.accept(ModItems.SPIRITWOOD_BUTTON.get());
                        output.accept(ModItems.SPIRITWOOD_LEAVES.get());
                        output.accept(ModItems.SPIRITWOOD_SAPLING.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_LOG.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_PLANKS.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_STAIRS.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_SLAB.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_FENCE.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_FENCE_GATE.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_DOOR.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_TRAPDOOR.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_PRESSURE_PLATE.get());
                        output.accept(ModItems.PURIFIED_SPIRITWOOD_BUTTON.get());
                        output.accept(ModItems.ECTCHANTMENT_MACHINE.get());
                        output.accept(ModItems.ECTOPLASMIC_GENERATOR.get());
                        output.accept(ModItems.ENCHANTMENT_GENERATOR.get());
                        output.accept(ModItems.PURIFICATION_WARD.get());
                        output.accept(ModItems.PURIFICATION_STATION.get());
                        // Bucket items for the mod's fluids are placed together here. Removing one
                        // only affects whether it appears in the tab, not whether it exists in the
                        // game.
                        output.accept(ModItems.LIQUID_ECTOPLASM_BUCKET.get());
                        output.accept(ModItems.HOLY_WATER_BUCKET.get());
                        output.accept(ModItems.PURIFIED_ECTOPLASM_BUCKET.get());
                        output.accept(ModItems.HOLY_SALT.get());
                        output.accept(ModItems.EMF_READER.get());
                        output.accept(ModItems.PRECISE_EMF_READER.get());
                        output.accept(ModItems.SPIRIT_TORCH.get());
                        output.accept(ModItems.GRAVESTONE_SWORD.get());
                        output.accept(ModItems.PURIFIED_GRAVESTONE_SWORD.get());
                        output.accept(ModItems.PHARAOHL_SCEPTER.get());
                        output.accept(ModItems.ECTOTHREAD.get());
                        output.accept(ModItems.PURIFIED_ECTOTHREAD.get());
                        // Armour sets are listed helmet, chestplate, leggings, boots within each
                        // family, and every family follows that order.
                        output.accept(ModItems.GHOST_GARB_HELMET.get());
                        output.accept(ModItems.GHOST_GARB_CHESTPLATE.get());
                        output.accept(ModItems.GHOST_GARB_LEGGINGS.get());
                        output.accept(ModItems.GHOST_GARB_BOOTS.get());
                        output.accept(ModItems.HAINT_GARB_HELMET.get());
                        output.accept(ModItems.HAINT_GARB_CHESTPLATE.get());
                        output.accept(ModItems.HAINT_GARB_LEGGINGS.get());
                        output.accept(ModItems.HAINT_GARB_BOOTS.get());
                        output.accept(ModItems.SPECTRALITE_HAINT_HELMET.get());
                        output.accept(ModItems.SPECTRALITE_HAINT_CHESTPLATE.get());
                        output.accept(ModItems.SPECTRALITE_HAINT_LEGGINGS.get());
                        output.accept(ModItems.SPECTRALITE_HAINT_BOOTS.get());
                        output.accept(ModItems.BLOODSTONE_HELMET.get());
                        output.accept(ModItems.BLOODSTONE_CHESTPLATE.get());
                        output.accept(ModItems.BLOODSTONE_LEGGINGS.get());
                        output.accept(ModItems.BLOODSTONE_BOOTS.get());
                        // Each tool family follows its armour and is listed sword, pickaxe, axe,
                        // shovel, hoe. The spectralite block below repeats the same pattern.
                        output.accept(ModItems.BLOODSTONE_SWORD.get());
                        output.accept(ModItems.BLOODSTONE_PICKAXE.get());
                        output.accept(ModItems.BLOODSTONE_AXE.get());
                        output.accept(ModItems.BLOODSTONE_SHOVEL.get());
                        output.accept(ModItems.BLOODSTONE_HOE.get());
                        output.accept(ModItems.SPECTRALITE_HELMET.get());
                        output.accept(ModItems.SPECTRALITE_CHESTPLATE.get());
                        output.accept(ModItems.SPECTRALITE_LEGGINGS.get());
                        output.accept(ModItems.SPECTRALITE_BOOTS.get());
                        output.accept(ModItems.SPECTRALITE_SWORD.get());
                        output.accept(ModItems.SPECTRALITE_PICKAXE.get());
                        output.accept(ModItems.SPECTRALITE_AXE.get());
                        output.accept(ModItems.SPECTRALITE_SHOVEL.get());
                        output.accept(ModItems.SPECTRALITE_HOE.get());
                    })
                    .build());

    /**
     * Must be called once on the mod event bus; calling it on the game bus would not register the
     * tab.
     */
    public static void register(IEventBus modBus) {
        CREATIVE_TABS.register(modBus);
    }
}
