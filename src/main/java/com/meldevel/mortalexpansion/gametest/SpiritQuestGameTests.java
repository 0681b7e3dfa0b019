/*
 * Game tests for the Spirit quest rules that run through SpiritQuests. Quests are set up either
 * through the Spirit or by writing a SpiritQuestState attachment on a mock player directly. Kills
 * are made by hurting freshly created mobs with a player-attack damage source, so progress comes
 * only through the normal death handling. The tests check that an offer must be accepted and
 * survives a save and load. They also check that only the owner's kills of the target type count,
 * and that the reward scales with difficulty and is paid once. Further checks cover rewards
 * dropping on the ground when the inventory is full, the share of hostile targets, Haunt-made
 * offers, the decline cooldown, expired offers, and deaths that a listener cancels.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;
import com.meldevel.mortalexpansion.quest.SpiritQuest;
import com.meldevel.mortalexpansion.quest.SpiritQuestCommands;
import com.meldevel.mortalexpansion.quest.SpiritQuestState;
import com.meldevel.mortalexpansion.quest.SpiritQuests;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpiritQuestGameTests {
    private static ServerPlayer player(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setPos(h.absolutePos(new BlockPos(7, 2, 7)).getCenter());
        return p;
    }

    /**
     * Builds a quest with a random id that needs count kills of the given type. The last argument
     * is Long.MAX_VALUE, where the expired-offer test passes 0L, so these quests never expire
     * during a test.
     */
    private static SpiritQuest quest(EntityType<?> type, int count, int difficulty) {
        return new SpiritQuest(UUID.randomUUID().toString(), BuiltInRegistries.ENTITY_TYPE.getKey(type), count, 0, difficulty, "Departed Spirit", Long.MAX_VALUE);
    }

    private static void active(ServerPlayer p, SpiritQuest q) {
        // Writes the quest straight in as the active quest, with no pending offer and 0L for the
        // third field, which skips the offer and accept steps.
        p.setData(ModAttachments.SPIRIT_QUESTS, new SpiritQuestState(Optional.empty(), Optional.of(q), 0L));
    }

    private static int count(ServerPlayer p, Item item) {
        // Sums stack counts across the main inventory list, so a reward split over several stacks
        // is still counted in full.
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @GameTest(template = "deferred_items_test")
    public static void spirit_offers_require_acceptance_and_survive_giver_departure(GameTestHelper h) throws Exception {
        ServerPlayer p = player(h);
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(h.getLevel());
        // Shift is held during this interaction, and the test then still goes through choice 1 to
        // get the offer.
        p.setShiftKeyDown(true);
        spirit.setPos(p.position());
        h.getLevel().addFreshEntity(spirit);
        spirit.mobInteract(p, InteractionHand.MAIN_HAND);
        SpiritInteraction.choose(p, SpiritInteraction.token(p), 1);
        SpiritQuest offered = SpiritQuests.state(p).offer().orElseThrow();
        h.assertTrue(SpiritQuests.state(p).active().isEmpty(), "Spirit interaction only offers a quest");
        h.assertFalse(SpiritQuests.accept(p, "stale"), "Stale chat tokens cannot accept another offer");
        var dispatcher = new CommandDispatcher<CommandSourceStack>();
        SpiritQuestCommands.register(dispatcher);
        // Runs the accept command on its own dispatcher with LEVEL_ALL permission. This shows that
        // an ordinary player's source can accept its own offer, and that the command reports 1 on
        // success.
        h.assertTrue(dispatcher.execute("spiritquest accept " + offered.id(), p.createCommandSourceStack().withPermission(Commands.LEVEL_ALL)) == 1, "Ordinary players can accept their own offer");
        spirit.discard();
        // Saves the player, clears the attachment to EMPTY and loads the saved tag again. The
        // quest can only come back from the saved data, since the Spirit was already discarded.
        CompoundTag saved = p.saveWithoutId(new CompoundTag());
        p.setData(ModAttachments.SPIRIT_QUESTS, SpiritQuestState.EMPTY);
        p.load(saved);
        h.assertTrue(SpiritQuests.state(p).active().orElseThrow().equals(offered), "Objective survives saving without any live giver");
        h.assertFalse(SpiritQuests.offer(p, "Another spirit"), "Active quests cannot be overwritten");
        h.assertTrue(SpiritQuests.abandon(p) && SpiritQuests.state(p).active().isEmpty(), "Player can abandon an active task");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void native_kills_credit_only_the_owner_and_pay_exactly_once(GameTestHelper h) {
        ServerPlayer p = player(h);
        ServerPlayer other = player(h);
        SpiritQuest q = quest(EntityType.ZOMBIE, 2, 2);
        active(p, q);
        // Each mob is hurt for 1000 damage so that it dies at once and fires the native death
        // path; the cow is the wrong type and must not add progress.
        Cow wrong = EntityType.COW.create(h.getLevel()); wrong.setPos(p.position()); wrong.hurt(h.getLevel().damageSources().playerAttack(p), 1000F);
        h.assertTrue(SpiritQuests.state(p).active().get().progress() == 0, "Wrong mob type cannot advance");
        Zombie stolen = EntityType.ZOMBIE.create(h.getLevel()); stolen.setPos(p.position()); stolen.hurt(h.getLevel().damageSources().playerAttack(other), 1000F);
        h.assertTrue(SpiritQuests.state(p).active().get().progress() == 0, "Another player's kill cannot advance the owner quest");
        // Two zombie kills meet the count of 2 at difficulty 2. The reward is 2 emeralds times
        // difficulty, so 4; raw ectoplasm equal to the difficulty, so 2; and 40 XP. The quest is
        // cleared at once.
        for (int i = 0; i < 2; i++) { Zombie z = EntityType.ZOMBIE.create(h.getLevel()); z.setPos(p.position()); z.hurt(h.getLevel().damageSources().playerAttack(p), 1000F); }
        h.assertTrue(SpiritQuests.state(p).active().isEmpty() && count(p, Items.EMERALD) == 4 && count(p, ModItems.RAW_ECTOPLASM.get()) == 2, "Final native death delivers rewards without returning to giver");
        // Crediting a further zombie after completion must return false and leave the 40 XP
        // unchanged.
        int xp = p.totalExperience; h.assertFalse(SpiritQuests.credit(p, EntityType.ZOMBIE), "Completed task cannot award again"); h.assertTrue(p.totalExperience == xp && xp == 40, "XP is delivered exactly once");
        p.discard(); other.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void reward_tiers_and_full_inventory_overflow_are_preserved(GameTestHelper h) {
        // Completes a one-kill quest at each difficulty. The expected reward is 2d emeralds and
        // 20d XP, giving 2/20, 4/40 and 6/60. Ectoplasm is d raw at d = 1 and d = 2, and a single
        // pure one at d = 3.
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            ServerPlayer p = player(h); active(p, quest(EntityType.ZOMBIE, 1, difficulty)); SpiritQuests.credit(p, EntityType.ZOMBIE);
            h.assertTrue(count(p, Items.EMERALD) == difficulty * 2 && p.totalExperience == difficulty * 20, "Harder tasks increase emeralds and XP");
            h.assertTrue(count(p, difficulty == 3 ? ModItems.PURE_ECTOPLASM.get() : ModItems.RAW_ECTOPLASM.get()) == (difficulty == 3 ? 1 : difficulty), "Dangerous tasks upgrade material rewards");
            p.discard();
        }
        ServerPlayer p = player(h);
        // Fills all 36 main inventory slots with full stone stacks, so no part of the reward can
        // be added to the inventory.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        active(p, quest(EntityType.ZOMBIE, 1, 3)); SpiritQuests.credit(p, EntityType.ZOMBIE);
        List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(3), e -> e.getItem().is(Items.EMERALD) || e.getItem().is(ModItems.PURE_ECTOPLASM.get()));
        // At difficulty 3 the reward is 6 emeralds plus 1 pure ectoplasm, so 7 items must be found
        // on the ground within 3 blocks.
        h.assertTrue(drops.stream().mapToInt(e -> e.getItem().getCount()).sum() == 7, "Full inventory drops all reward items instead of losing them");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void hostile_bias_and_haunt_commission_need_no_permanent_spirit(GameTestHelper h) {
        // The fixed seed on the player's random keeps the 400 draws repeatable. The state is reset
        // to EMPTY before each draw so that an earlier offer or cooldown does not block the next
        // one.
        ServerPlayer p = player(h); p.getRandom().setSeed(42L); int hostile = 0;
        for (int i = 0; i < 400; i++) { p.setData(ModAttachments.SPIRIT_QUESTS, SpiritQuestState.EMPTY); h.assertTrue(SpiritQuests.offer(p, "A restless spirit"), "Generated pools provide targets"); if (BuiltInRegistries.ENTITY_TYPE.get(SpiritQuests.state(p).offer().get().target()).getCategory() == MobCategory.MONSTER) hostile++; }
        // At 75 percent of 400 the expected count is 300, and the test accepts anything strictly
        // between 260 and 340.
        h.assertTrue(hostile > 260 && hostile < 340, "Selection favors hostile types at approximately 75 percent");
        p.setData(ModAttachments.SPIRIT_QUESTS, SpiritQuestState.EMPTY);
        h.assertTrue(HauntEffects.perform(p, HauntEffectKind.SPIRIT_COMMISSION), "Haunt commissions create an optional offer directly");
        h.assertTrue(SpiritQuests.state(p).active().isEmpty(), "A Haunt event cannot auto-accept a quest");
        SpiritQuest offer = SpiritQuests.state(p).offer().get();
        h.assertTrue(SpiritQuests.decline(p, offer.id()), "Offer can be declined");
        // Right after a decline a new offer must be refused, so declining cannot be used to reroll
        // for a better reward.
        h.assertFalse(SpiritQuests.offer(p, "Reroll"), "Offer cooldown prevents immediate reward rerolls");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void expired_offers_and_canceled_deaths_cannot_grant_progress(GameTestHelper h) {
        ServerPlayer p = player(h);
        // The last argument, 0L, makes this offer already expired, so accept must refuse it even
        // though the id matches.
        SpiritQuest expired = new SpiritQuest("expired", BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.ZOMBIE), 1, 0, 2, "Spirit", 0L);
        p.setData(ModAttachments.SPIRIT_QUESTS, new SpiritQuestState(Optional.of(expired), Optional.empty(), 0L));
        h.assertFalse(SpiritQuests.accept(p, "expired"), "Expired offers cannot be accepted");
        active(p, quest(EntityType.ZOMBIE, 1, 2));
        Zombie mob = EntityType.ZOMBIE.create(h.getLevel()); mob.setPos(p.position());
        Consumer<LivingDeathEvent> veto = e -> { if (e.getEntity() == mob) e.setCanceled(true); };
        // The listener is registered at HIGHEST priority, so it cancels this one zombie's death
        // before listeners of lower priority run.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, veto);
        // The finally block removes the listener and discards both entities even when an assertion
        // fails, so other tests do not see the cancelling listener.
        try { mob.hurt(h.getLevel().damageSources().playerAttack(p), 1000F); h.assertTrue(SpiritQuests.state(p).active().get().progress() == 0 && count(p, Items.EMERALD) == 0, "Canceled native death cannot pay rewards"); } finally { NeoForge.EVENT_BUS.unregister(veto); mob.discard(); p.discard(); }
        h.succeed();
    }
}
