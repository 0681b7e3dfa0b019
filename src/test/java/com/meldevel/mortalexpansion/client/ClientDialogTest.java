/*
 * Starts the client side once and creates the local player Ada. Each test feeds a server payload
 * through the handler the mod registered, works the screen that opens as a player would, and
 * checks the last payload the client sent. No translations are loaded, so labels are matched by
 * their raw keys.
 */
package com.meldevel.mortalexpansion.client;

import static com.meldevel.mortalexpansion.TestGame.drawn;
import static com.meldevel.mortalexpansion.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.client.screen.GraveNameScreen;
import com.meldevel.mortalexpansion.client.screen.SpiritJourneyScreen;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.network.GravePortPayloads;
import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The dialogs the server opens on the client, answered as a player would. */
class ClientDialogTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Shared by every test; set once in join before any of them runs.
     */
    private static LocalPlayer player;

    @BeforeAll
    static void join() {
        player = TestGame.localPlayer(TestGame.client(), "Ada");
    }

    /** Delivers a payload to the client through the handler the mod registered for it. */
    private static void receive(CustomPacketPayload payload) {
        PayloadRegistrar.handle(payload, player, false);
    }

    private static CustomPacketPayload lastSent() {
        // Each assertion checks only the newest payload sent.
        return PacketDistributor.SENT.getLast().payload();
    }

    @Test
    void graveNamingSendsTheTypedName() {
        BlockPos pos = new BlockPos(3, 64, -2);
        receive(new GraveNamePayloads.OpenGraveName(pos));
        GraveNameScreen screen = assertInstanceOf(GraveNameScreen.class, MC.screen);
        // The prompt is drawn as its key because no translation is loaded.
        assertTrue(drawn(screen).contains("gui.mortal_expansion.grave_name.prompt"));
        ((EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow()).setValue("  Old Tom ");
        // 257 is GLFW's Enter key, which submits the name.
        screen.keyPressed(257, 0, 0);
        // The spaces around the typed name are trimmed before it is sent.
        assertEquals(new GraveNamePayloads.SetGraveName(pos, "Old Tom"), lastSent());
        assertNull(MC.screen);
    }

    @Test
    void gravePortListsDestinationsAndSendsTheChoice() {
        // The button label is the dimension's short name, two spaces, then the coordinates.
        receive(new GravePortPayloads.Open("tok", List.of(new GravePortPayloads.Destination("minecraft:the_nether", new BlockPos(1, 2, 3)))));
        ((Button) widget(MC.screen, "Nether  1, 2, 3")).onPress();
        // The choice sends back the token and the destination's list index, 0 here.
        assertEquals(new GravePortPayloads.Choose("tok", 0), lastSent());
        assertNull(MC.screen);
    }

    @Test
    void spiritOptionsOfferModeAnswersWithTheButtonAction() {
        // Mode 1 is the offer view, so it has accept and decline buttons.
        receive(new SpiritInteractionPayloads.Open("t1", Component.literal("Spirit"), Component.literal("Bring me two zombies"), 1));
        assertTrue(drawn(MC.screen).contains("Bring me two zombies"));
        ((Button) widget(MC.screen, "screen.mortal_expansion.spirit.decline")).onPress();
        // Decline answers with action 3 and the token the screen was opened with.
        assertEquals(new SpiritInteractionPayloads.Choice("t1", 3), lastSent());
        // Escape counts as Leave, in any mode.
        receive(new SpiritInteractionPayloads.Open("t2", Component.literal("Spirit"), Component.empty(), 0));
        MC.screen.onClose();
        assertEquals(new SpiritInteractionPayloads.Choice("t2", 5), lastSent());
    }

    @Test
    void journeyKeyOpensTheWellPanelOnlyDuringTheJourney() {
        PlayerInfo info = new PlayerInfo(null);
        // The key handler reads the game mode from this player info.
        player.connection.putPlayerInfo(player.getUUID(), info);
        receive(new SpiritJourneyPayloads.State(true));
        SpiritJourneyClient.JOURNEY_MENU.setDown(true);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // A player who is not a spectator gets no panel even with the journey on.
        assertNull(MC.screen, "not a spectator: no journey");

        info.setGameMode(GameType.SPECTATOR);
        SpiritJourneyClient.JOURNEY_MENU.setDown(false);
        // The key is released and pressed again so the next tick sees a new press.
        SpiritJourneyClient.JOURNEY_MENU.setDown(true);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        SpiritJourneyScreen screen = assertInstanceOf(SpiritJourneyScreen.class, MC.screen);
        // Opening the panel first sends a WellRecovery(false) request.
        assertEquals(new SpiritJourneyPayloads.WellRecovery(false), lastSent());
        Button recover = (Button) widget(screen, "screen.mortal_expansion.journey.recover");
        // Recover stays disabled until the server offers a well.
        assertFalse(recover.active);
        receive(new SpiritJourneyPayloads.WellOffer(true, new BlockPos(10, 70, 10)));
        assertTrue(recover.active);
        recover.onPress();
        // Pressing recover once it is enabled sends WellRecovery(true).
        assertEquals(new SpiritJourneyPayloads.WellRecovery(true), lastSent());
    }
}
