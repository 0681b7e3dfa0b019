package com.meldevel.mortalexpansion.client;

import static com.meldevel.mortalexpansion.TestGame.drawn;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.client.screen.EctoplasmicGeneratorScreen;
import com.meldevel.mortalexpansion.client.screen.MortalityResearchStationScreen;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.menu.EctoplasmicGeneratorMenu;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModMenus;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Machine screens built for their menus, and the Book of Ectcetera's research map. */
class ClientScreensTest {
    private static final MinecraftServer SERVER = TestGame.client();
    private static final Minecraft MC = Minecraft.getInstance();

    static {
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
        level.setBlock(pos, ModBlocks.ECTOPLASMIC_GENERATOR.get().defaultBlockState(), 3);
        EctoplasmicGeneratorBlockEntity generator = (EctoplasmicGeneratorBlockEntity) level.getBlockEntity(pos);
        generator.addFuel(new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        var menu = new EctoplasmicGeneratorMenu(1, player.getInventory(), generator);
        MC.setScreen(MenuScreens.getConstructor(ModMenus.ECTOPLASMIC_GENERATOR.get()).create(menu, player.getInventory(), Component.empty()));
        assertInstanceOf(EctoplasmicGeneratorScreen.class, MC.screen);
        assertTrue(drawn(MC.screen).contains("Burn: " + EctoplasmicGeneratorBlockEntity.RAW_BURN_TICKS), drawn(MC.screen).toString());

        level.setBlock(pos.east(), ModBlocks.MORTALITY_RESEARCH_STATION.get().defaultBlockState(), 3);
        var station = new MortalityResearchStationMenu(2, player.getInventory(), (MortalityResearchStationBlockEntity) level.getBlockEntity(pos.east()));
        MC.setScreen(MenuScreens.getConstructor(ModMenus.MORTALITY_RESEARCH_STATION.get()).create(station, player.getInventory(), Component.empty()));
        assertTrue(drawn(assertInstanceOf(MortalityResearchStationScreen.class, MC.screen)).contains("gui.mortal_expansion.research.rates"));
    }

    @Test
    void researchMapFollowsTheHeldBookAndClosesWithoutIt() {
        LocalPlayer player = TestGame.localPlayer(SERVER, "Bea");
        player.setItemInHand(InteractionHand.MAIN_HAND, EctceteraProgression.book(0));
        EctceteraBookScreen.open(InteractionHand.MAIN_HAND);
        assertTrue(drawn(MC.screen).contains("Tier: gui.mortal_expansion.ectcetera.tier.0"));
        player.setItemInHand(InteractionHand.MAIN_HAND, EctceteraProgression.book(2));
        MC.screen.tick();
        assertTrue(drawn(MC.screen).contains("Tier: Adept"));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        MC.screen.tick();
        assertNull(MC.screen);
    }
}
