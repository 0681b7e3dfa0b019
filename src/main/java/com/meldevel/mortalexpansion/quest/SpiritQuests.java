/*
 * Keeps one kill quest per player in a player data attachment: offer picks a random tagged entity
 * type and stores a pending offer, accept moves it to active, and killed credits each qualifying
 * kill until credit pays the reward. Every change replaces the whole SpiritQuestState through the
 * private setter, whose constructor takes offer, active and the next-offer tick in that order.
 * Expiry and cooldown are overworld game ticks. offer is meant to run before accept or decline,
 * and the quest id printed in the chat buttons has to match the stored offer for them to act.
 */
package com.meldevel.mortalexpansion.quest;

import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public final class SpiritQuests {
    /**
     * A type may sit in several tags; difficulty checks HARD first, so the highest tier wins.
     */
    public static final TagKey<EntityType<?>> EASY = tag("quest_targets/easy"), STANDARD = tag("quest_targets/standard"), HARD = tag("quest_targets/hard");
    private SpiritQuests() {
    }

    private static TagKey<EntityType<?>> tag(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("mortal_expansion", path));
    }

    public static SpiritQuestState state(ServerPlayer p) {
        return p.getData(ModAttachments.SPIRIT_QUESTS);
    }

    private static void state(ServerPlayer p, SpiritQuestState state) {
        p.setData(ModAttachments.SPIRIT_QUESTS, state);
    }

    /**
     * The overworld clock is used so that expiry and cooldown ticks compare the same way whatever
     * dimension the player is in.
     */
    private static long now(ServerPlayer p) {
        return p.server.overworld().getGameTime();
    }

    public static int difficulty(EntityType<?> type) {
        // Untagged types get 0, which candidates filters out.
        return type.is(HARD) ? 3 : type.is(STANDARD) ? 2 : type.is(EASY) ? 1 : 0;
    }

    /**
     * The filter reads as (category is MONSTER) == hostile, so hostile=true keeps monsters and
     * false keeps everything else. On Peaceful the hostile pool is always empty.
     */
    public static List<EntityType<?>> candidates(ServerPlayer p, boolean hostile) {
        return BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(type -> difficulty(type) > 0
                        && type.getCategory() == MobCategory.MONSTER == hostile
                        && (p.serverLevel().getDifficulty() != Difficulty.PEACEFUL || !hostile))
                .toList();
    }

    public static boolean offer(ServerPlayer p, String giver) {
        return offer(p, giver, true);
    }

    public static boolean offer(ServerPlayer p, String giver, boolean announce) {
        SpiritQuestState state = state(p);
        long now = now(p);
        // No new offer while a quest is active, while an unexpired offer is pending, or before the
        // cooldown tick has passed.
        if (state.active().isPresent()
                || state.offer().filter(q -> q.expires() > now).isPresent()
                || state.offerAfter() > now) {
            return false;
        }
        // Three in four picks aim at a hostile target; if that pool is empty, the other pool is
        // used, and with both empty nothing is offered.
        boolean hostile = p.getRandom().nextInt(4) != 0;
        List<EntityType<?>> pool = candidates(p, hostile);
        if (pool.isEmpty()) {
            pool = candidates(p, !hostile);
        }
        if (pool.isEmpty()) {
            return false;
        }
        EntityType<?> type = pool.get(p.getRandom().nextInt(pool.size()));
        int difficulty = difficulty(type);
        // Standard targets need 3 to 5 kills; easy and hard targets need 1 to 3.
        int count = difficulty == 2
                ? 3 + p.getRandom().nextInt(3)
                : 1 + p.getRandom().nextInt(3);
        SpiritQuest quest = new SpiritQuest(UUID.randomUUID().toString(),
                BuiltInRegistries.ENTITY_TYPE.getKey(type), count, 0, difficulty, giver, now + 6000L);
        // The offer lasts 6000 ticks and the next offer is blocked for 1200 ticks. Active is empty
        // here because the check above returned early otherwise.
        state(p, new SpiritQuestState(Optional.of(quest), Optional.empty(), now + 1200L));
        if (announce) {
            showOffer(p, quest);
        }
        return true;
    }

    private static Component target(SpiritQuest q) {
        return Component.translatable(BuiltInRegistries.ENTITY_TYPE.get(q.target()).getDescriptionId());
    }

    private static String tier(int difficulty) {
        return switch (difficulty) {
            case 1 -> "Easy";
            case 2 -> "Standard";
            // Quests only carry 1 to 3, so this branch shows as the hard tier.
            default -> "Dangerous";
        };
    }

    public static Component describe(SpiritQuest q) {
        return Component.translatable("message.mortal_expansion.quest.offer", q.giver(),
                q.required(), target(q), tier(q.difficulty()), rewardDescription(q));
    }

    public static void showOffer(ServerPlayer p, SpiritQuest q) {
        p.sendSystemMessage(describe(q));
        // Both buttons run a command carrying the quest id, so a button from an older offer fails
        // the id check in accept or decline.
        p.sendSystemMessage(Component.literal("[Accept] ").withStyle(s -> s.withColor(ChatFormatting.GREEN)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/spiritquest accept " + q.id())))
                .append(Component.literal("[Decline]").withStyle(s -> s.withColor(ChatFormatting.GRAY)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/spiritquest decline " + q.id())))));
    }

    public static String rewardDescription(SpiritQuest q) {
        int d = q.difficulty();
        // For difficulty 2 this reads "4 emeralds, 2 ectoplasm, 40 XP"; it has to stay in step
        // with what credit hands out.
        return (d * 2) + " emeralds, " + (d == 3 ? "1 purified ectoplasm" : d + " ectoplasm") + ", " + (d * 20) + " XP";
    }

    public static boolean accept(ServerPlayer p, String id) {
        SpiritQuestState state = state(p);
        SpiritQuest q = state.offer().orElse(null);
        // Rejects an unknown or stale id, an expired offer, or a player who already has an active
        // quest.
        if (q == null || !q.id().equals(id) || q.expires() <= now(p) || state.active().isPresent()) {
            return false;
        }
        // The cooldown tick carries over unchanged, so accepting does not shorten or reset it.
        state(p, new SpiritQuestState(Optional.empty(), Optional.of(q), state.offerAfter()));
        p.sendSystemMessage(Component.translatable("message.mortal_expansion.quest.accepted", q.required(), target(q)));
        return true;
    }

    public static boolean decline(ServerPlayer p, String id) {
        SpiritQuestState state = state(p);
        // Expiry is not checked here, so an expired offer can still be declined; the cooldown is
        // left as is.
        if (state.offer().isEmpty() || !state.offer().get().id().equals(id)) {
            return false;
        }
        state(p, new SpiritQuestState(Optional.empty(), state.active(), state.offerAfter()));
        return true;
    }

    public static boolean abandon(ServerPlayer p) {
        SpiritQuestState state = state(p);
        if (state.active().isEmpty()) {
            return false;
        }
        // Any pending offer survives abandoning the active quest.
        state(p, new SpiritQuestState(state.offer(), Optional.empty(), state.offerAfter()));
        return true;
    }

    public static void status(ServerPlayer p) {
        SpiritQuestState state = state(p);
        if (state.active().isPresent()) {
            SpiritQuest q = state.active().get();
            p.sendSystemMessage(Component.translatable("message.mortal_expansion.quest.progress", target(q), q.progress(), q.required()));
        } else if (state.offer().filter(q -> q.expires() > now(p)).isPresent()) {
            showOffer(p, state.offer().get());
        } else {
            p.sendSystemMessage(Component.translatable("message.mortal_expansion.quest.none"));
        }
    }

    public static boolean credit(ServerPlayer p, EntityType<?> type) {
        SpiritQuestState state = state(p);
        SpiritQuest q = state.active().orElse(null);
        // Only kills of exactly the target's registry id count.
        if (q == null || !q.target().equals(BuiltInRegistries.ENTITY_TYPE.getKey(type))) {
            return false;
        }
        SpiritQuest next = q.advance();
        // The finished quest is cleared in the same state write, before rewards are handed out.
        boolean done = next.progress() >= next.required();
        state(p, new SpiritQuestState(state.offer(), done ? Optional.empty() : Optional.of(next), state.offerAfter()));
        if (done) {
            deliver(p, new ItemStack(Items.EMERALD, q.difficulty() * 2));
            // Hard quests give one purified ectoplasm; easy and standard give raw ectoplasm equal
            // to the difficulty.
            deliver(p, new ItemStack(q.difficulty() == 3 ? ModItems.PURE_ECTOPLASM.get() : ModItems.RAW_ECTOPLASM.get(),
                    q.difficulty() == 3 ? 1 : q.difficulty()));
            p.giveExperiencePoints(q.difficulty() * 20);
            p.sendSystemMessage(Component.translatable("message.mortal_expansion.quest.complete", q.giver(), rewardDescription(q)));
        } else {
            // Progress shows on the action bar rather than in chat.
            p.displayClientMessage(Component.translatable("message.mortal_expansion.quest.progress", target(next), next.progress(), next.required()), true);
        }
        return true;
    }

    private static void deliver(ServerPlayer p, ItemStack stack) {
        // Inventory.add shrinks the stack by whatever fit, so only the remainder is dropped at the
        // player, targeted to them with no pickup delay.
        p.getInventory().add(stack);
        if (!stack.isEmpty()) {
            ItemEntity drop = p.drop(stack, false);
            if (drop != null) {
                drop.setTarget(p.getUUID());
                drop.setNoPickUpDelay();
            }
        }
        // Sends the inventory change to the client's open menu.
        p.containerMenu.broadcastChanges();
    }

    /**
     * Lowest priority, so this runs after handlers registered at higher priorities.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void killed(LivingDeathEvent event) {
        // Credit goes only to the player the damage source names as its causing entity.
        if (!(event.getEntity() instanceof Mob mob) || !(event.getSource().getEntity() instanceof ServerPlayer p)) {
            return;
        }
        // Ambient and haunt-owned mobs never count toward quests
        if (mob.getPersistentData().getBoolean("MortalExpansionAmbient") || mob.getPersistentData().hasUUID("MortalExpansionHauntOwner")) {
            return;
        }
        credit(p, mob.getType());
    }
}
