/*
 * Registers the menu types that the mod's block screens open, all under the "mortal_expansion"
 * namespace. Each entry is a supplier that resolves only after register() has attached the
 * deferred register to the mod bus and the menu registry event has run. Most types are built with
 * IMenuTypeExtension.create, so their client-side constructor also receives the extra data buffer
 * the server writes when opening the menu. ENCHANTMENT_GENERATOR is built as a plain MenuType, so
 * its client constructor gets no extra data.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.menu.AltarOfPurityMenu;
import com.meldevel.mortalexpansion.menu.EctchantmentMachineMenu;
import com.meldevel.mortalexpansion.menu.EctoplasmicGeneratorMenu;
import com.meldevel.mortalexpansion.menu.EnchantmentGeneratorMenu;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.menu.PurificationStationMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    private ModMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "mortal_expansion");

    /**
     * The factory receives a window id, the player inventory and the buffer the server sent. This
     * lets the client rebuild the menu with data such as the block position.
     */
    public static final Supplier<MenuType<AltarOfPurityMenu>> ALTAR_OF_IMPURITY =
            MENUS.register("altar_of_impurity",
                    () -> IMenuTypeExtension.create(AltarOfPurityMenu::new));

    public static final Supplier<MenuType<AltarOfPurityMenu>> ALTAR_OF_PURITY =
            MENUS.register("altar_of_purity",
                    () -> IMenuTypeExtension.create(AltarOfPurityMenu::new));

    public static final Supplier<MenuType<MortalityResearchStationMenu>> MORTALITY_RESEARCH_STATION =
            MENUS.register("mortality_research_station",
                    () -> IMenuTypeExtension.create(MortalityResearchStationMenu::new));

    public static final Supplier<MenuType<EctchantmentMachineMenu>> ECTCHANTMENT_MACHINE =
            MENUS.register("ectchantment_machine",
                    () -> IMenuTypeExtension.create(EctchantmentMachineMenu::new));

    public static final Supplier<MenuType<EctoplasmicGeneratorMenu>> ECTOPLASMIC_GENERATOR =
            MENUS.register("ectoplasmic_generator",
                    () -> IMenuTypeExtension.create(EctoplasmicGeneratorMenu::new));

    /**
     * The plain MenuType constructor takes a factory of only the window id and the inventory.
     * FeatureFlags.DEFAULT_FLAGS keeps it available in every world without an experimental feature
     * toggle.
     */
    public static final Supplier<MenuType<EnchantmentGeneratorMenu>> ENCHANTMENT_GENERATOR =
            MENUS.register("enchantment_generator",
                    () -> new MenuType<EnchantmentGeneratorMenu>(EnchantmentGeneratorMenu::new,
                            FeatureFlags.DEFAULT_FLAGS));

    public static final Supplier<MenuType<PurificationStationMenu>> PURIFICATION_STATION =
            MENUS.register("purification_station",
                    () -> IMenuTypeExtension.create(PurificationStationMenu::new));

    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
