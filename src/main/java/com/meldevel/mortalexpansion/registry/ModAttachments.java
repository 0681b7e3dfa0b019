/*
 * Declares per-holder data slots (haunt state, quest and research progress, spirit-journey
 * staging) and registers them into NeoForge's attachment-type registry under "mortal_expansion".
 * Each type pairs a default-value factory with a codec used to save and load it; the int codecs
 * are range-limited, so a stored value outside its range fails to decode. Types built with
 * copyOnDeath are carried over to the respawned player, while HAUNT_TIER, HAUNT_PROGRESS and
 * HAUNT_FRACTION are not. The pyramid set is saved as a list of strings and rebuilt into a HashSet
 * when loaded.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.discovery.SpectralSite;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.quest.SpiritQuestState;
import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    private ModAttachments() {}

    /**
     * All attachment types go through this one register, so their ids share the mod namespace and
     * must be unique within it.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "mortal_expansion");

    /**
     * Defaults to the VOID tier id, and the codec only accepts ids between HauntTier.MIN_ID and
     * HauntTier.MAX_ID. It has no copyOnDeath, so a player's value here is reset on respawn,
     * unlike PLAYER_HAUNT_TIER, which defaults to NATURAL.
     */
    public static final Supplier<AttachmentType<Integer>> HAUNT_TIER =
            ATTACHMENTS.register("haunt_tier",
                    () -> AttachmentType.builder(() -> HauntTier.VOID.id())
                            .serialize(Codec.intRange(HauntTier.MIN_ID, HauntTier.MAX_ID))
                            .build());

    // Haunt progress: -1 = inactive, 0..9 = stage. Not copied on death.
    public static final Supplier<AttachmentType<Integer>> HAUNT_PROGRESS =
            ATTACHMENTS.register("haunt_progress",
                    () -> AttachmentType.builder(() -> -1)
                            .serialize(Codec.intRange(-1, 9))
                            .build());

    // Player-persistent haunt tier, NATURAL by default.
    public static final Supplier<AttachmentType<Integer>> PLAYER_HAUNT_TIER =
            ATTACHMENTS.register("player_haunt_tier",
                    () -> AttachmentType.builder(() -> HauntTier.NATURAL.id())
                            .serialize(Codec.intRange(HauntTier.MIN_ID, HauntTier.MAX_ID))
                            .copyOnDeath()
                            .build());

    // Player haunt progress: -1 = inactive, 0..9 = stage.
    public static final Supplier<AttachmentType<Integer>> PLAYER_HAUNT_PROGRESS =
            ATTACHMENTS.register("player_haunt_progress",
                    () -> AttachmentType.builder(() -> -1)
                            .serialize(Codec.intRange(-1, 9))
                            .copyOnDeath()
                            .build());

    // Player haunt fraction, 0..99.
    public static final Supplier<AttachmentType<Integer>> PLAYER_HAUNT_FRACTION =
            ATTACHMENTS.register("player_haunt_fraction",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.intRange(0, 99))
                            .copyOnDeath()
                            .build());

    // Pyramids this player has already claimed, stored as strings.
    public static final Supplier<AttachmentType<Set<String>>> PHARAOHL_PYRAMIDS =
            ATTACHMENTS.register("pharaohl_pyramids",
                    () -> AttachmentType.builder(() -> (Set<String>) new HashSet<String>())
                            .serialize(Codec.STRING.listOf().xmap(HashSet::new, s -> List.copyOf(s)))
                            .copyOnDeath()
                            .build());

    // The player's grave respawn point (empty = none).
    public static final Supplier<AttachmentType<String>> GRAVE_RESPAWN_POINT =
            ATTACHMENTS.register("grave_respawn_point",
                    () -> AttachmentType.builder(() -> "")
                            .serialize(Codec.STRING)
                            .copyOnDeath()
                            .build());

    // Ambient-haunt state kept in a single CompoundTag. Empty tag = no ambient haunt.
    public static final Supplier<AttachmentType<CompoundTag>> AMBIENT_HAUNT_STATE =
            ATTACHMENTS.register("ambient_haunt_state",
                    () -> AttachmentType.builder(CompoundTag::new)
                            .serialize(CompoundTag.CODEC)
                            .copyOnDeath()
                            .build());

    // Sites this player has discovered.
    public static final Supplier<AttachmentType<List<SpectralSite>>> DISCOVERED_SITES =
            ATTACHMENTS.register("discovered_sites",
                    () -> AttachmentType.builder(() -> List.<SpectralSite>of())
                            .serialize(SpectralSite.CODEC.listOf())
                            .copyOnDeath()
                            .build());

    // Ectcetera Knowledge, 0..127. Player-persistent.
    public static final Supplier<AttachmentType<Integer>> ECTCETERA_KNOWLEDGE =
            ATTACHMENTS.register("ectcetera_knowledge",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.intRange(0, SpectralInsight.ALL))
                            .copyOnDeath()
                            .build());

    // Haunt fraction, 0..99. Not copied on death.
    public static final Supplier<AttachmentType<Integer>> HAUNT_FRACTION =
            ATTACHMENTS.register("haunt_fraction",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.intRange(0, 99))
                            .build());

    // The player's per-spirit quest progress. Copied on death.
    public static final Supplier<AttachmentType<SpiritQuestState>> SPIRIT_QUESTS =
            ATTACHMENTS.register("spirit_quests",
                    () -> AttachmentType.builder(() -> SpiritQuestState.EMPTY)
                            .serialize(SpiritQuestState.CODEC)
                            .copyOnDeath()
                            .build());

    // ── Mortality Research ──────────────────────────
    // Research bonus, 0..100.
    public static final Supplier<AttachmentType<Integer>> MORTALITY_RESEARCH_BONUS =
            ATTACHMENTS.register("mortality_research_bonus",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.intRange(0, 100))
                            .copyOnDeath()
                            .build());
    // Ectoplasmic enhancement tier: 0 = unenhanced, up to 2.
    public static final Supplier<AttachmentType<Integer>> MORTALITY_RESEARCH_ECTO =
            ATTACHMENTS.register("mortality_research_ecto",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.intRange(0, 2))
                            .copyOnDeath()
                            .build());

    /**
     * Although this method sits between field declarations, every static initializer runs when the
     * class first loads, and that happens before this method can execute. The spirit-journey
     * entries declared below are therefore already in the register when it is attached to the bus.
     */
    public static void register(IEventBus modBus) {
        // Attach only once, to the mod event bus, so the registry event sees every entry declared
        // in this class.
        ATTACHMENTS.register(modBus);
    }

    // ── Spirit Journey ───────────────────────────────────────────────
    // Whether the next respawn is a spirit-journey respawn.
    public static final Supplier<AttachmentType<Boolean>> SPIRIT_JOURNEY_RESPAWN =
            ATTACHMENTS.register("spirit_journey_respawn",
                    () -> AttachmentType.builder(() -> false)
                            .serialize(Codec.BOOL)
                            .copyOnDeath()
                            .build());
    // The player's corpse while in spirit form (empty = none).
    public static final Supplier<AttachmentType<String>> SPIRIT_JOURNEY_CORPSE =
            ATTACHMENTS.register("spirit_journey_corpse",
                    () -> AttachmentType.builder(() -> "")
                            .serialize(Codec.STRING)
                            .copyOnDeath()
                            .build());
    // How the player returns to their body; 0 = none staged.
    public static final Supplier<AttachmentType<Integer>> SPIRIT_JOURNEY_RETURN_MODE =
            ATTACHMENTS.register("spirit_journey_return_mode",
                    () -> AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT)
                            .copyOnDeath()
                            .build());
    // Death items held back while in spirit form. Empty tag = nothing staged.
    public static final Supplier<AttachmentType<CompoundTag>> DEFERRED_DEATH_ITEMS =
            ATTACHMENTS.register("deferred_death_items",
                    () -> AttachmentType.builder(CompoundTag::new)
                            .serialize(CompoundTag.CODEC)
                            .copyOnDeath()
                            .build());
}
