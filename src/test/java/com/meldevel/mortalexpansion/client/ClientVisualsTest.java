/*
 * Exercises the mod's client side against a test game: the EMF reader's item property and HUD
 * line, the presence of entity and block-entity renderers, fixed block tints, the shadow and
 * spectral-track drawing driven by network payloads, and the in-wall overlay under a full ghost
 * garb set. Drawing is measured by posting render-stage events and counting the vertices recorded
 * per render type name. Payloads are fed straight to PayloadRegistrar.handle as if received, and
 * client ticks are posted by hand, so each check depends on the order of payload, tick and draw.
 */
package com.meldevel.mortalexpansion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.network.HauntEffectPayloads;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** What the client registers and draws: EMF reader, renderers and tints, apparitions, tracks, garb view. */
class ClientVisualsTest {
    /**
     * The test game hands back its server, and the client instance below is read after it is set
     * up, so the field order matters.
     */
    private static final MinecraftServer SERVER = TestGame.client();
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Returns how many vertices one render-stage pass recorded for one render type name, or 0 if
     * that type drew nothing.
     */
    private static int drawnVertices(RenderLevelStageEvent.Stage stage, String renderType) {
        var buffers = MC.renderBuffers().bufferSource();
        // Cleared first so the count covers only this pass and not earlier draws or earlier tests.
        buffers.vertices.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera()));
        return buffers.vertices.getOrDefault(renderType, 0);
    }

    @Test
    void emfReaderShowsTheSampledChunkHaunt() {
        ServerPlayer holder = TestGame.player(SERVER, "Ada");
        // Fixes the haunt value at the holder's position at 45, so the expected reading is
        // litBulbs(45) whatever the natural baseline would be.
        HauntManager.setValue(SERVER.overworld(), holder.blockPosition(), 45);
        ItemStack reader = new ItemStack(ModItems.PRECISE_EMF_READER.get());
        holder.setItemInHand(InteractionHand.MAIN_HAND, reader);
        // The precise reader is used on the server side, then released, before its stack is copied
        // to the client player.
        reader.use(SERVER.overworld(), holder, InteractionHand.MAIN_HAND);
        holder.stopUsingItem();

        LocalPlayer player = TestGame.localPlayer(SERVER, "Ada");
        player.setItemInHand(InteractionHand.MAIN_HAND, reader.copy());
        // The property is read from a plain reader made by transmuteCopy of the used stack, so the
        // reading must come through the copied stack.
        ItemStack plain = reader.transmuteCopy(ModItems.EMF_READER.get(), 1);
        float level = ItemProperties.getProperty(plain, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "emf_level"))
                .unclampedCall(plain, MC.level, player, 0);
        // The float property value is truncated to an int and compared with the bulb count the
        // scale gives for 45.
        assertEquals(EmfScale.litBulbs(45), (int) level);
        GuiGraphics graphics = new GuiGraphics(MC, null);
        MC.gui.render(graphics, new DeltaTracker() {});
        // The HUD text is compared by its raw translation key, not by translated wording.
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("hud.mortal_expansion.emf.chunk")));
    }

    @Test
    void everyModEntityAndBlockEntityHasARendererAndBlocksTheirTints() {
        var entityContext = new EntityRendererProvider.Context();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Every entity type in the mod's namespace is checked, and the vanilla ghast is
            // checked with them; the type name is the failure message so a missing renderer can be
            // traced.
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("mortal_expansion") || type == EntityType.GHAST)
                assertNotNull(EntityRenderers.PROVIDERS.get(type).create(entityContext), type.toString());
        }
        for (var type : java.util.List.of(ModBlockEntities.ECTO_FLUID.get(), ModBlockEntities.SPIRITWELL.get(), ModBlockEntities.GRAVE.get()))
            assertNotNull(BlockEntityRenderers.PROVIDERS.get(type).create(new BlockEntityRendererProvider.Context()));
        // Both tints are fetched with a null level and position, so these colour handlers must
        // give a fixed ARGB value without any world context.
        assertEquals(0xFF686868, MC.getBlockColors().getColor(ModBlocks.HAUNT_FURNACE.get().defaultBlockState(), null, null, 0));
        assertEquals(0xA8DDEEFF, MC.getBlockColors().getColor(ModBlocks.HOLY_WATER_CAULDRON.get().defaultBlockState(), null, null, 0));
    }

    @Test
    void shadowAndTracksAreDrawnUntilTheyEnd() {
        LocalPlayer player = TestGame.localPlayer(SERVER, "Bea");
        // The shadow payload is handled as if it came from the server; the draw below is only
        // checked after a client tick has run.
        PayloadRegistrar.handle(new HauntEffectPayloads.Shadow(true, 20, 64, 0), player, false);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertTrue(drawnVertices(RenderLevelStageEvent.Stage.AFTER_ENTITIES, "lightning") > 0, "glowing eyes");
        // Moving the player to x 19 and ticking again must remove the shadow, so the same stage
        // then records no lightning vertices.
        player.setPos(19, 64, 0);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(0, drawnVertices(RenderLevelStageEvent.Stage.AFTER_ENTITIES, "lightning"), "vanishes up close");

        // A stone floor under the path from x 19 to x 30 gives the tracks ground to be placed on
        // toward the target at x 30.
        for (int x = 19; x <= 30; x++) MC.level.setBlock(new BlockPos(x, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        PayloadRegistrar.handle(new SpectralTracksPayload(true, new BlockPos(30, 64, 0)), player, false);
        assertTrue(drawnVertices(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, "debug_quads") > 0, "footprints");
        // A false payload ends the trail; its position is ignored here, and no debug quads may be
        // drawn afterward.
        PayloadRegistrar.handle(new SpectralTracksPayload(false, BlockPos.ZERO), player, false);
        assertEquals(0, drawnVertices(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, "debug_quads"));
    }

    @Test
    void fullGhostGarbHidesOnlyTheInWallOverlay() {
        LocalPlayer player = TestGame.localPlayer(SERVER, "Cy");
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        // Three of the four pieces are not enough: the block overlay event is left uncancelled.
        assertFalse(NeoForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, RenderBlockScreenEffectEvent.OverlayType.BLOCK)).isCanceled());
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        assertTrue(NeoForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, RenderBlockScreenEffectEvent.OverlayType.BLOCK)).isCanceled());
        // Even with the full set, only the BLOCK overlay is cancelled; the fire overlay still
        // shows.
        assertFalse(NeoForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, RenderBlockScreenEffectEvent.OverlayType.FIRE)).isCanceled());
    }
}
