/*
 * Starts the client side with its integrated server and injects three translations. Two tests
 * place machine blocks in the overworld, build their menus on the block entities, then render the
 * screens to read drawn text and tooltips. The last test drives the Book of Ectcetera screen from
 * the local player's held item, checking that it follows the book and closes when the hand is
 * empty.
 */
package com.meldevel.mortalexpansion.client;

import static com.meldevel.mortalexpansion.TestGame.drawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.client.screen.EctchantmentMachineScreen;
import com.meldevel.mortalexpansion.client.screen.EctoplasmicGeneratorScreen;
import com.meldevel.mortalexpansion.client.screen.MortalityResearchStationScreen;
import com.meldevel.mortalexpansion.client.screen.PurificationStationScreen;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.menu.EctchantmentMachineMenu;
import com.meldevel.mortalexpansion.menu.EctoplasmicGeneratorMenu;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.menu.PurificationStationMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModMenus;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Machine screens built for their menus, and the Book of Ectcetera's research map. */
class ClientScreensTest {
    /**
     * Started when the class loads and shared by all its tests.
     */
    private static final MinecraftServer SERVER = TestGame.client();
    private static final Minecraft MC = Minecraft.getInstance();

    static {
        // Only these keys are translated; every other key is drawn as itself, which is why
        // research.rates and tier.0 are asserted as raw keys.
        Language.inject(new Language(Map.of(
                "gui.mortal_expansion.ectoplasmic_generator.burn", "Burn: %s",
                "gui.mortal_expansion.ectcetera.tier", "Tier: %s",
                "gui.mortal_expansion.ectcetera.tier.2", "Adept")));
    }

    @Test
    void machineScreensOpenForTheirMenusAndShowTheirData() {
        ServerLevel level = SERVER.overworld();
        ServerPlayer player = TestGame.player(SERVER, "Ada");
        BlockPos pos = new BlockPos(0, 64, 0);
        // Flag 3 sends updates to neighbours and clients; placing the block creates the
        // generator's block entity, which the next line casts.
        level.setBlock(pos, ModBlocks.ECTOPLASMIC_GENERATOR.get().defaultBlockState(), 3);
        EctoplasmicGeneratorBlockEntity generator = (EctoplasmicGeneratorBlockEntity) level.getBlockEntity(pos);
        // One raw ectoplasm, so the remaining burn equals RAW_BURN_TICKS, drawn through "Burn:
        // %s".
        generator.addFuel(new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        var menu = new EctoplasmicGeneratorMenu(1, player.getInventory(), generator);
        // The screen comes from the constructor registered for the menu type, so this also checks
        // that registration.
        MC.setScreen(MenuScreens.getConstructor(ModMenus.ECTOPLASMIC_GENERATOR.get()).create(menu, player.getInventory(), Component.empty()));
        assertInstanceOf(EctoplasmicGeneratorScreen.class, MC.screen);
        // The drawn strings double as the failure message.
        assertTrue(drawn(MC.screen).contains("Burn: " + EctoplasmicGeneratorBlockEntity.RAW_BURN_TICKS), drawn(MC.screen).toString());

        level.setBlock(pos.east(), ModBlocks.MORTALITY_RESEARCH_STATION.get().defaultBlockState(), 3);
        var station = new MortalityResearchStationMenu(2, player.getInventory(), (MortalityResearchStationBlockEntity) level.getBlockEntity(pos.east()));
        MC.setScreen(MenuScreens.getConstructor(ModMenus.MORTALITY_RESEARCH_STATION.get()).create(station, player.getInventory(), Component.empty()));
        assertTrue(drawn(assertInstanceOf(MortalityResearchStationScreen.class, MC.screen)).contains("gui.mortal_expansion.research.rates"));
    }

    @Test
    void machineScreensNameTheItemUnderTheMouse() {
        ServerLevel level = SERVER.overworld();
        ServerPlayer player = TestGame.player(SERVER, "Cy");
        Inventory inventory = player.getInventory();
        // Slot 0 is the only stack in the inventory, so it is the first inventory slot with an
        // item below.
        inventory.setItem(0, new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        BlockPos pos = new BlockPos(0, 64, 4);
        level.setBlock(pos, ModBlocks.ECTCHANTMENT_MACHINE.get().defaultBlockState(), 3);
        level.setBlock(pos.east(), ModBlocks.ECTOPLASMIC_GENERATOR.get().defaultBlockState(), 3);
        level.setBlock(pos.west(), ModBlocks.PURIFICATION_STATION.get().defaultBlockState(), 3);
        // Each screen is 176 wide, as tall as given here, and centred.
        Map<AbstractContainerScreen<?>, Integer> heights = Map.of(
                new EctchantmentMachineScreen(new EctchantmentMachineMenu(3, inventory, (EctchantmentMachineBlockEntity) level.getBlockEntity(pos)), inventory, Component.empty()), 208,
                new EctoplasmicGeneratorScreen(new EctoplasmicGeneratorMenu(4, inventory, (EctoplasmicGeneratorBlockEntity) level.getBlockEntity(pos.east())), inventory, Component.empty()), 208,
                new PurificationStationScreen(new PurificationStationMenu(5, inventory, (PurificationStationBlockEntity) level.getBlockEntity(pos.west())), inventory, Component.empty()), 232);
        // Each machine's screen is opened in turn and checked the same way.
        heights.forEach((screen, height) -> {
            MC.setScreen(screen);
            Slot slot = screen.getMenu().slots.stream().filter(s -> s.container == inventory && s.hasItem()).findFirst().orElseThrow();
            GuiGraphics graphics = new GuiGraphics(MC, null);
            // Adding 8 to the slot position puts the mouse on the slot's centre. For example, a
            // width of 400 gives a left edge of (400 − 176) / 2 = 112, so a slot at x 8 is hovered
            // at x 128.
            screen.render(graphics, (screen.width - 176) / 2 + slot.x + 8, (screen.height - height) / 2 + slot.y + 8, 0);
            // Exactly one tooltip, naming the hovered item, is expected; the screen's class name
            // identifies which screen failed.
            assertEquals(List.of(inventory.getItem(0).getHoverName().getString()), graphics.tooltips, screen.getClass().getSimpleName());
        });
    }

    @Test
    void researchMapFollowsTheHeldBookAndClosesWithoutIt() {
        LocalPlayer player = TestGame.localPlayer(SERVER, "Bea");
        // A book at tier 0 in the main hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, EctceteraProgression.book(0));
        EctceteraBookScreen.open(InteractionHand.MAIN_HAND);
        // tier.0 has no injected translation, so its key fills the "Tier: %s" slot.
        assertTrue(drawn(MC.screen).contains("Tier: gui.mortal_expansion.ectcetera.tier.0"));
        player.setItemInHand(InteractionHand.MAIN_HAND, EctceteraProgression.book(2));
        // Each tick re-reads the held book, so tier 2 now shows as Adept.
        MC.screen.tick();
        assertTrue(drawn(MC.screen).contains("Tier: Adept"));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        MC.screen.tick();
        // With an empty hand, the tick closes the screen.
        assertNull(MC.screen);
    }
}
