/*
 * Checks how the secret recipes are gated and how they are taught. The insight command reveals one
 * secret at a time, limited by the best book the player carries and by their own haunt tier. It
 * also unlocks the matching recipe and sends whisper messages. Each secret recipe stays locked
 * until it is known: the crafting table result, a smithing result that is refreshed once the
 * player learns it, a crafter taught by a knowing player, and login, where old recipe-book unlocks
 * turn into knowledge. Two helpers call the private mixin hook methods by reflection, so the gates
 * run without the mixin being applied.
 */
package com.meldevel.mortalexpansion.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import com.meldevel.mortalexpansion.mixin.EctceteraCrafterKnowledgeMixin;
import com.meldevel.mortalexpansion.mixin.EctceteraCraftingKnowledgeMixin;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class SpectralInsightTest {
    /**
     * Builds a recipe id in the mod's namespace from a path.
     */
    static ResourceLocation recipe(String path) {
        return ResourceLocation.fromNamespaceAndPath("mortal_expansion", path);
    }

    @Test
    void insightEventRevealsOneSecretThatTheBestBookAndPersonalHauntAllow() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Scholar");
        // Permission level 2 is enough to run the mod's haunt command.
        CommandSourceStack op = player.createCommandSourceStack().withPermission(2);
        ItemStack bone = EctceteraProgression.book(1);
        player.getInventory().setItem(0, bone);
        String insight = "mortalexpansion haunt effect @s spectral_insight";
        assertEquals("Triggered spectral_insight for Scholar.", TestGame.run(op, insight));
        // The secret is stored both on the book stack and on the player's knowledge data.
        assertEquals(0x40, SpectralInsight.secrets(bone));
        assertEquals(0x40, player.getData(ModAttachments.ECTCETERA_KNOWLEDGE));
        assertTrue(player.getRecipeBook().contains(recipe("mortality_research_station")));
        var heard = player.getReceivedMessages();
        // The first message is the first-time whisper and the second names the revealed secret and
        // what comes next.
        assertEquals(Component.translatable("message.mortal_expansion.insight.first_whisper"), heard.get(0));
        assertEquals(Component.translatable("message.mortal_expansion.insight.revealed",
                Component.translatable("insight.mortal_expansion.mortality_research_station.name"),
                Component.translatable("insight.mortal_expansion.mortality_research_station.next")), heard.get(1));
        // Nothing more fits a bone book; a raw book at Supernatural reveals ectothread, then Ghost Garb waits for Dead Rising.
        assertFalse(TestGame.run(op, insight).startsWith("Triggered"));
        ItemStack raw = EctceteraProgression.book(2);
        player.getInventory().setItem(1, raw);
        PlayerHauntManager.setTier(player, HauntTier.SUPERNATURAL);
        TestGame.run(op, insight);
        assertEquals(0x41, SpectralInsight.secrets(raw));
        // The secret goes into the raw book, the better of the two, and the bone book keeps 0x40.
        assertEquals(0x40, SpectralInsight.secrets(bone));
        assertEquals(0x41, player.getData(ModAttachments.ECTCETERA_KNOWLEDGE));
        assertTrue(player.getRecipeBook().contains(recipe("ectothread")));
        // At Supernatural the raw book has nothing more to reveal.
        assertFalse(TestGame.run(op, insight).startsWith("Triggered"));
        PlayerHauntManager.setTier(player, HauntTier.DEAD_RISING);
        TestGame.run(op, insight);
        // Dead Rising allows the next secret, giving 0x43 on the raw book.
        assertEquals(0x43, SpectralInsight.secrets(raw));
    }

    /** Runs the crafter mixin's HEAD hook as the mixin would on dispenseFrom; true if it cancels the craft. */
    static boolean crafterGateCancels(ServerLevel level, BlockPos pos) throws Exception {
        // The hook is private, so it is found by name and exact parameter types and made
        // accessible; a change to its signature makes getDeclaredMethod throw.
        Method gate = EctceteraCrafterKnowledgeMixin.class.getDeclaredMethod("ectcetera$gate", BlockState.class, ServerLevel.class, BlockPos.class, CallbackInfo.class);
        gate.setAccessible(true);
        // The callback is cancellable, so the hook can cancel it and isCancelled reports the
        // result.
        CallbackInfo ci = new CallbackInfo("dispenseFrom", true);
        // An empty anonymous subclass gives an instance to call the hook on.
        gate.invoke(new EctceteraCrafterKnowledgeMixin() {}, level.getBlockState(pos), level, pos, ci);
        return ci.isCancelled();
    }

    /** Runs the crafting grid mixin's TAIL hook as the mixin would on slotChangedCraftingGrid; returns the result it leaves. */
    static ItemStack craftingGridResult(CraftingMenu menu, ServerPlayer player) throws Exception {
        // This hook is invoked with a null receiver, so it must be static.
        Method gate = EctceteraCraftingKnowledgeMixin.class.getDeclaredMethod("ectcetera$gate", AbstractContainerMenu.class, Level.class,
                Player.class, CraftingContainer.class, ResultContainer.class, RecipeHolder.class, CallbackInfo.class);
        gate.setAccessible(true);
        // Slot 1's container is the crafting grid and slot 0's is the result container; the recipe
        // holder is passed as null.
        gate.invoke(null, menu, player.level(), player, menu.getSlot(1).container, menu.getSlot(0).container, null,
                new CallbackInfo("slotChangedCraftingGrid", false));
        return menu.getSlot(0).getItem();
    }

    @Test
    void secretRecipesStayLockedUntilThePlayerOrATaughtCrafterKnowsThem() throws Exception {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Weaver");
        // Crafting table: a ring of string round raw ectoplasm gives nothing and keeps the grid until ectothread is known.
        BlockPos table = player.blockPosition().west(3);
        level.setBlock(table, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        CraftingMenu crafting = new CraftingMenu(2, player.getInventory(), ContainerLevelAccess.create(level, table));
        // Slots 1 to 9 are the grid, and i == 5 is its centre, so raw ectoplasm sits in a ring of
        // string.
        for (int i = 1; i <= 9; i++) crafting.getSlot(i).set(new ItemStack(i == 5 ? ModItems.RAW_ECTOPLASM.get() : Items.STRING));
        crafting.slotsChanged(crafting.getSlot(1).container);
        assertTrue(craftingGridResult(crafting, player).isEmpty());
        // The centre still holds its one item, so the locked recipe used up nothing.
        assertEquals(1, crafting.getSlot(5).getItem().getCount());
        // Learning value 1 unlocks ectothread, and the grid is then re-evaluated to show the
        // result.
        SpectralInsight.learnPlayer(player, 1);
        crafting.slotsChanged(crafting.getSlot(1).container);
        ItemStack thread = craftingGridResult(crafting, player);
        // With ectothread known, the same grid gives 8 ectothread.
        assertTrue(thread.is(ModItems.ECTOTHREAD.get()) && thread.getCount() == 8);
        // Smithing: the mixin's TAIL hook asks canCraft for the recipe the table used; learning refreshes the open table.
        SmithingMenu menu = new SmithingMenu(1, player.getInventory());
        // Setting containerMenu lets learning find and refresh this open table.
        player.containerMenu = menu;
        ItemStack base = new ItemStack(ModItems.GHOST_GARB_HELMET.get());
        // The custom name checks that the upgrade carries the base item's data over.
        base.set(DataComponents.CUSTOM_NAME, Component.literal("Remember me"));
        menu.getSlot(1).set(base);
        menu.getSlot(2).set(new ItemStack(ModItems.PURE_ECTOPLASM.get()));
        // createResult finds the recipe even though it is locked, so the recipe it used can be
        // checked.
        menu.createResult();
        ResultContainer result = (ResultContainer) menu.getSlot(3).container;
        assertEquals(recipe("haint_garb_helmet_smithing"), result.getRecipeUsed().id());
        assertFalse(SpectralInsight.canCraft(player, result.getRecipeUsed().id()));
        result.setItem(0, ItemStack.EMPTY);
        // The result and recipe are cleared so that anything in them afterwards must come from the
        // refresh that learning triggers.
        result.setRecipeUsed(null);
        // Learning value 7 must re-run the open table's result, since recipe and output come back
        // without another createResult call.
        SpectralInsight.learnPlayer(player, 7);
        assertTrue(SpectralInsight.canCraft(player, result.getRecipeUsed().id()));
        assertTrue(menu.getSlot(3).getItem().is(ModItems.HAINT_GARB_HELMET.get()));
        assertEquals("Remember me", menu.getSlot(3).getItem().getHoverName().getString());
        assertFalse(SpectralInsight.canCraft(player, recipe("altar_of_purity")));
        // A vanilla recipe id passes canCraft for this player, unlike the mod's locked altar.
        assertTrue(SpectralInsight.canCraft(player, ResourceLocation.withDefaultNamespace("crafting_table")));
        // Crafter: locked until a knowing player right-clicks it, then it crafts eight thread.
        BlockPos pos = player.blockPosition().east(3);
        level.setBlock(pos, Blocks.CRAFTER.defaultBlockState(), Block.UPDATE_ALL);
        CrafterBlockEntity crafter = (CrafterBlockEntity) level.getBlockEntity(pos);
        // Crafter slots run 0 to 8, so slot 4 is the centre, the same layout as the table grid.
        for (int i = 0; i < 9; i++) crafter.setItem(i, new ItemStack(i == 4 ? ModItems.RAW_ECTOPLASM.get() : Items.STRING));
        assertTrue(crafterGateCancels(level, pos));
        // The knowing player right-clicks the crafter, which teaches it.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        assertFalse(crafterGateCancels(level, pos));
        // The scheduled tick makes the crafter craft; two ticks give it time to fire.
        level.scheduleTick(pos, Blocks.CRAFTER, 1);
        TestGame.tick(2);
        assertTrue(crafter.getItem(4).isEmpty());
        // The crafter drops its output as an item entity, so the 8 ectothread are counted within 2
        // blocks.
        assertEquals(8, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> e.getItem().is(ModItems.ECTOTHREAD.get())).getFirst().getItem().getCount());
        // Login: an older recipe-book unlock becomes knowledge; an unlearned altar recipe is taken away.
        ServerPlayer veteran = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Veteran"));
        // The recipes are awarded before placeNewPlayer so the login handling sees them already in
        // the recipe book.
        veteran.awardRecipes(List.of(level.getRecipeManager().byKey(recipe("dreamcatcher")).orElseThrow(), level.getRecipeManager().byKey(recipe("altar_of_purity")).orElseThrow()));
        server.getPlayerList().placeNewPlayer(veteran);
        // The dreamcatcher unlock turns into knowledge 1, which adds ectothread to the book; the
        // altar, not learned, is removed.
        assertEquals(1, veteran.getData(ModAttachments.ECTCETERA_KNOWLEDGE));
        assertTrue(veteran.getRecipeBook().contains(recipe("ectothread")));
        assertFalse(veteran.getRecipeBook().contains(recipe("altar_of_purity")));
    }
}
