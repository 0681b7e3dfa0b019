/*
 * Hooks the mod's client-only visuals into NeoForge's mod-bus registration events. These cover
 * block entity and entity renderers, a model layer, extra item models, a HUD layer, an item
 * property, a keybind, menu screens, fluid and item client extensions, and block and item tints.
 * Each public static handler is called by the event it subscribes to and passes factories, lambdas
 * or constants to that event; the handlers never call one another. The only shared pieces are the
 * three vanilla water texture locations reused by every fluid's visuals and the coolFoliage helper
 * used by both leaf tint handlers. Several tints appear twice by value (fluid visuals and
 * cauldrons, blocks and items), so changing one color means changing its twin.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.client.screen.AltarOfPurityScreen;
import com.meldevel.mortalexpansion.client.screen.EctchantmentMachineScreen;
import com.meldevel.mortalexpansion.client.screen.EctoplasmicGeneratorScreen;
import com.meldevel.mortalexpansion.client.screen.EnchantmentGeneratorScreen;
import com.meldevel.mortalexpansion.client.screen.MortalityResearchStationScreen;
import com.meldevel.mortalexpansion.client.screen.PurificationStationScreen;
import com.meldevel.mortalexpansion.entity.mob.PharaohlEntity;
import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModFluids;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModMenus;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.FoliageColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.model.DynamicFluidContainerModel;

@EventBusSubscriber(modid = "mortal_expansion", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModClientEvents {
    /**
     * Private and empty so the class is never instantiated; it is only reached through its static
     * event handlers.
     */
    private ModClientEvents() {
    }

    /**
     * Registers the custom renderer for the ectoplasmic tank block entity.
     * Event handlers are registered on the mod event bus via {@link EventBusSubscriber}.
     */
    @SubscribeEvent
    public static void ectankRenderer(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference acts as the provider; the game calls it with a renderer
        // context when it builds block entity renderers.
        event.registerBlockEntityRenderer(ModBlockEntities.ECTO_FLUID.get(), EctankRenderer::new);
    }

    /** Registers the layer definition the Mortal Golem renderer bakes its model from. */
    @SubscribeEvent
    public static void mortalGolemLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // MortalGolemRenderer bakes this same LAYER through context.bakeLayer, so this
        // registration must exist for that bake to find a definition; createBodyLayer is passed as
        // a supplier, not called here.
        event.registerLayerDefinition(MortalGolemModel.LAYER, MortalGolemModel::createBodyLayer);
    }

    /** Registers the standalone Precise EMF Reader models for each lit level (0–6). */
    @SubscribeEvent
    public static void emfModels(ModelEvent.RegisterAdditional event) {
        // The bound is inclusive, so BULBS + 1 models are registered, one for every lit count
        // including zero.
        for (int lit = 0; lit <= EmfScale.BULBS; lit++) {
            // Standalone models are loaded even though no item model file refers to them; the path
            // for lit = 0 is item/precise_emf_reader_0, and so on up to the bulb count.
            event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                    "mortal_expansion", "item/precise_emf_reader_" + lit)));
        }
    }

    /** Registers the EMF Reader HUD layer above the vanilla hotbar. */
    @SubscribeEvent
    public static void emfLayers(RegisterGuiLayersEvent event) {
        // Registering above HOTBAR draws the reader overlay after the hotbar, so it sits on top of
        // it; the emf_reader id names this layer.
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "emf_reader"),
                EmfReaderClient::render);
    }

    /**
     * The {@code mortal_expansion:emf_level} item property selects the EMF Reader's model from
     * {@link EmfReaderClient#modelLevel}.
     */
    @SubscribeEvent
    public static void emfProperties(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread after parallel setup, since
        // ItemProperties is not meant to be written from the setup worker threads.
        event.enqueueWork(() -> ItemProperties.register(ModItems.EMF_READER.get(),
                ResourceLocation.fromNamespaceAndPath("mortal_expansion", "emf_level"),
                (stack, level, holder, seed) -> EmfReaderClient.modelLevel(stack, holder)));
    }

    /** Registers the Spirit Journey keybind. */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The mapping must be registered here to appear in the controls screen and be bound at
        // all.
        event.register(SpiritJourneyClient.JOURNEY_MENU);
    }

    /**
     * The vanilla water textures are shared by every mod fluid; only the tint from fluidVisuals
     * tells the fluids apart.
     */
    private static final ResourceLocation WATER_STILL = ResourceLocation.withDefaultNamespace("block/water_still");
    private static final ResourceLocation WATER_FLOW = ResourceLocation.withDefaultNamespace("block/water_flow");
    private static final ResourceLocation WATER_OVERLAY = ResourceLocation.withDefaultNamespace("block/water_overlay");

    /** Visuals for a mod fluid: the vanilla water textures with the given tint. */
    private static IClientFluidTypeExtensions fluidVisuals(final int tint) {
        // Each call builds a fresh anonymous extension that captures its own tint, so every fluid
        // type gets a separate instance.
        return new IClientFluidTypeExtensions() {
            @Override
            public int getTintColor() {
                // The value is ARGB, so its top byte sets the fluid's opacity and the rest its
                // color.
                return tint;
            }

            @Override
            public ResourceLocation getStillTexture() {
                return WATER_STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return WATER_FLOW;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return WATER_OVERLAY;
            }
        };
    }

    /** Registers client extensions for the EMF Readers and the mod's fluids. */
    @SubscribeEvent
    public static void registerFluidVisuals(RegisterClientExtensionsEvent event) {
        // Both EMF Readers share one extension: the custom item renderer plus the held poses.
        event.registerItem(new IClientItemExtensions() {
            // Built on the first getCustomRenderer call and then reused, so both registered
            // readers share one renderer instance.
            private PreciseEmfRenderer preciseRenderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The null check makes creation happen once, on first use during rendering rather
                // than during registration.
                if (this.preciseRenderer == null) {
                    this.preciseRenderer = new PreciseEmfRenderer();
                }
                return this.preciseRenderer;
            }

            /**
             * A personal reader is held in the {@code BLOCK} arm pose; otherwise the default pose
             * is used.
             */
            @Override
            public HumanoidModel.ArmPose getArmPose(final LivingEntity entity, final InteractionHand hand,
                    final ItemStack stack) {
                return EmfReaderItem.personal(stack, entity) ? HumanoidModel.ArmPose.BLOCK : null;
            }

            /**
             * Positions the reader in the first-person hand. The EMF Reader is always placed here;
             * other stacks only when personal, and fall back to the vanilla transform otherwise.
             */
            @Override
            public boolean applyForgeHandTransform(final PoseStack poseStack, final LocalPlayer player,
                    final HumanoidArm arm, final ItemStack itemInHand, final float partialTicks,
                    final float equipProcess, final float swingProcess) {
                if (itemInHand.is(ModItems.EMF_READER.get())) {
                    // side is +1 for the right arm and -1 for the left, mirroring the horizontal
                    // offset so the reader sits in the correct hand.
                    final int side = arm == HumanoidArm.RIGHT ? 1 : -1;
                    final boolean personal = EmfReaderItem.personal(itemInHand, player);
                    // The item drops by 0.6 times equipProcess while being equipped. Example:
                    // right arm, personal, equipProcess 0.5 gives translate(0.30, -0.25 - 0.30 =
                    // -0.55, -0.62); a non-personal reader sits further out, at x 0.42 and z
                    // -0.78.
                    poseStack.translate(side * (personal ? 0.30F : 0.42F), (personal ? -0.25F : -0.35F) - equipProcess * 0.6F, personal ? -0.62F : -0.78F);
                    if (personal) {
                        // Only the personal pose tilts the reader 15 degrees about X, toward the
                        // viewer.
                        poseStack.mulPose(Axis.XP.rotationDegrees(-15.0F));
                    }
                    return true;
                }
                // Since the extension is registered for just the two readers, this point is
                // reached only by the precise reader; returning false leaves the hand transform to
                // vanilla.
                if (!EmfReaderItem.personal(itemInHand, player)) {
                    return false;
                }
                final int side = arm == HumanoidArm.RIGHT ? 1 : -1;
                // Same mirrored x offset and equip drop as the plain reader's non-personal pose,
                // but closer to the camera at z -0.55.
                poseStack.translate(side * 0.42F, -0.35F - equipProcess * 0.6F, -0.55F);
                // Multiplying by side mirrors the 150 degree turn about Y for the left hand so
                // both hands show the same face of the item.
                poseStack.mulPose(Axis.YP.rotationDegrees(side * 150.0F));
                poseStack.mulPose(Axis.XP.rotationDegrees(-20.0F));
                return true;
            }
        }, ModItems.EMF_READER.get(), ModItems.PRECISE_EMF_READER.get());

        // These three tints equal the cauldron colors in registerBlockColors; buckets read theirs
        // from here through DynamicFluidContainerModel.Colors.
        event.registerFluidType(fluidVisuals(0xFF42A83B), ModFluids.LIQUID_ECTOPLASM_TYPE.get());
        event.registerFluidType(fluidVisuals(0xA8DDEEFF), ModFluids.HOLY_WATER_TYPE.get());
        event.registerFluidType(fluidVisuals(0xFFC6F4FF), ModFluids.PURIFIED_ECTOPLASM_TYPE.get());
    }

    /**
     * Cools a foliage color: a bit less red, a touch more green and more blue.
     */
    private static int coolFoliage(final int argb) {
        // Shifting then masking with 0xFF yields each channel in 0..255, even when the alpha byte
        // makes the int negative.
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        // Clamping keeps each channel within 0..255 so a shift can't spill into a neighbouring
        // byte; a red of 5 becomes 0 and a blue of 250 becomes 255.
        r = Math.max(0, r - 8);
        g = Math.min(255, g + 2);
        b = Math.min(255, b + 14);
        // The input alpha is dropped and forced to 0xFF. Example: 0xFF48B518 has r 72, g 181, b
        // 24, which become 64, 183, 38, giving 0xFF40B726.
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Registers the mod's entity renderers and the spirit well and grave block entity renderers. */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // ThrownItemRenderer draws the bolt as a flat item sprite facing the camera.
        event.registerEntityRenderer(ModEntities.SPECTRAL_BOLT.get(), ThrownItemRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SPIRITWELL.get(), SpiritwellRenderer::new);
        // Registering against the vanilla GHAST type replaces the renderer used for every ghast,
        // not only mod-spawned ones.
        event.registerEntityRenderer(EntityType.GHAST, IntangibleGhastRenderer::new);
        event.registerEntityRenderer(ModEntities.PLAYER_CORPSE.get(), PlayerCorpseRenderer::new);

        // Placeholder mobs reuse the zombie and husk skins; spectral ones render translucent and hover
        // (see PlaceholderHumanoidRenderer).
        final ResourceLocation zombie = ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");
        final ResourceLocation husk = ResourceLocation.withDefaultNamespace("textures/entity/zombie/husk.png");
        // The predicate decides whether the mob is drawn spectral: mob -> true always, mob ->
        // false never; the last argument is the shadow radius passed to MobRenderer.
        event.registerEntityRenderer(ModEntities.GHOST.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, zombie, mob -> true, 0.45F));
        event.registerEntityRenderer(ModEntities.PHANTOM.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, zombie, mob -> false, 0.45F));
        event.registerEntityRenderer(ModEntities.MORTAL_GOLEM.get(), MortalGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPIRIT.get(), SpiritVillagerRenderer::new);
        event.registerEntityRenderer(ModEntities.ELEMENTAL.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, zombie, mob -> true, 0.55F));
        event.registerEntityRenderer(ModEntities.HAUNT.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, zombie, mob -> true, 0.60F));
        event.registerEntityRenderer(ModEntities.HAINT.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, zombie, mob -> true, 0.75F));
        event.registerEntityRenderer(ModEntities.MUMMY.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, husk, mob -> false, 0.50F));
        // Pharaohl is the only mob whose spectral look changes over time; the predicate is
        // evaluated on every frame, so it turns translucent whenever isCurrentlyIntangible is
        // true.
        event.registerEntityRenderer(ModEntities.PHARAOHL.get(),
                context -> new PlaceholderHumanoidRenderer<>(context, husk, PharaohlEntity::isCurrentlyIntangible, 0.70F));

        event.registerBlockEntityRenderer(ModBlockEntities.GRAVE.get(), GraveBlockEntityRenderer::new);
    }

    /** Binds the mod's menus to their screens; client-only, so never touched on a dedicated server. */
    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // ALTAR_OF_IMPURITY reuses the purity altar screen, which works because its type is
        // MenuType<AltarOfPurityMenu>.
        event.register(
                ModMenus.ALTAR_OF_IMPURITY.get(),
                (menu, inventory, title) ->
                        new AltarOfPurityScreen(menu, inventory, title));
        // Each factory receives the menu, the player inventory and the title, and builds a new
        // screen every time the menu opens.
        event.register(
                ModMenus.MORTALITY_RESEARCH_STATION.get(),
                (menu, inventory, title) ->
                        new MortalityResearchStationScreen(menu, inventory, title));
        event.register(
                ModMenus.ALTAR_OF_PURITY.get(),
                (menu, inventory, title) ->
                        new AltarOfPurityScreen(menu, inventory, title));
        event.register(
                ModMenus.ECTCHANTMENT_MACHINE.get(),
                (menu, inventory, title) ->
                        new EctchantmentMachineScreen(menu, inventory, title));
        event.register(
                ModMenus.ECTOPLASMIC_GENERATOR.get(),
                (menu, inventory, title) ->
                        new EctoplasmicGeneratorScreen(menu, inventory, title));
        event.register(
                ModMenus.ENCHANTMENT_GENERATOR.get(),
                (menu, inventory, title) ->
                        new EnchantmentGeneratorScreen(menu, inventory, title));
        event.register(
                ModMenus.PURIFICATION_STATION.get(),
                (menu, inventory, title) ->
                        new PurificationStationScreen(menu, inventory, title));
    }

    /**
     * Registers block tints: fixed colors for the furnaces, the spiritwood log and the cauldrons,
     * a cool-shifted copy of the foliage color for the leaves, and full white (no tint) for the
     * sapling and moss.
     */
    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // tintIndex, level and pos are ignored, so every tinted face of the block gets the same
        // fixed color.
        event.register((state, level, pos, tintIndex) -> 0xFF686868, ModBlocks.HAUNT_FURNACE.get());
        event.register((state, level, pos, tintIndex) -> 0xFFC4E8FF, ModBlocks.HAINT_FURNACE.get());
        event.register((state, level, pos, tintIndex) -> 0xFFE7EEEE, ModBlocks.SPIRITWOOD_LOG.get());
        // level or pos can be null when a block is colored outside a world; the default foliage
        // color is then cooled instead of the biome average.
        event.register((state, level, pos, tintIndex) -> level != null && pos != null
                        ? coolFoliage(BiomeColors.getAverageFoliageColor(level, pos))
                        : coolFoliage(FoliageColor.getDefaultColor()),
                ModBlocks.SPIRITWOOD_LEAVES.get());
        // Opaque white multiplies every texture channel by 1, leaving the texture unchanged.
        event.register((state, level, pos, tintIndex) -> 0xFFFFFFFF, ModBlocks.SPIRITWOOD_SAPLING.get());
        event.register((state, level, pos, tintIndex) -> 0xFFFFFFFF, ModBlocks.GRAVE_MOSS.get());
        // These cauldron tints must stay equal to the fluid tints in registerFluidVisuals, or a
        // filled cauldron will look different from the same fluid in the world.
        event.register((state, level, pos, tintIndex) -> 0xFF42A83B, ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get());
        event.register((state, level, pos, tintIndex) -> 0xA8DDEEFF, ModBlocks.HOLY_WATER_CAULDRON.get());
        event.register((state, level, pos, tintIndex) -> 0xFFC6F4FF, ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get());
    }

    /**
     * Item-side counterparts of the tints in {@link #registerBlockColors}.
     */
    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Same constants as the matching block handlers; changing one block tint needs the item
        // tint changed too.
        event.register((stack, tintIndex) -> 0xFF686868, ModItems.HAUNT_FURNACE.get());
        event.register((stack, tintIndex) -> 0xFFC4E8FF, ModItems.HAINT_FURNACE.get());
        event.register((stack, tintIndex) -> 0xFFE7EEEE, ModItems.SPIRITWOOD_LOG.get());
        // A stack has no level or position, so the leaves item always uses the cooled default
        // foliage color, the same as the block's fallback.
        event.register((stack, tintIndex) -> coolFoliage(FoliageColor.getDefaultColor()), ModItems.SPIRITWOOD_LEAVES.get());
        event.register((stack, tintIndex) -> 0xFFFFFFFF, ModItems.SPIRITWOOD_SAPLING.get());
        event.register((stack, tintIndex) -> 0xFFFFFFFF, ModItems.GRAVE_MOSS.get());
        // Buckets take their tint from the contained fluid's client extensions.
        event.register(new DynamicFluidContainerModel.Colors(),
                ModItems.LIQUID_ECTOPLASM_BUCKET.get(),
                ModItems.HOLY_WATER_BUCKET.get(),
                ModItems.PURIFIED_ECTOPLASM_BUCKET.get());
    }
}
