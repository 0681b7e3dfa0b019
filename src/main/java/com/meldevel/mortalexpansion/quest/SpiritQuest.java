package com.meldevel.mortalexpansion.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * A kill quest: id, target entity type, kills required, kills so far, difficulty (1 to 3), giver
 * name and the overworld game time at which an unaccepted offer expires.
 */
public record SpiritQuest(String id, ResourceLocation target, int required, int progress, int difficulty, String giver,
        long expires) {
    public static final Codec<SpiritQuest> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(SpiritQuest::id),
            ResourceLocation.CODEC.fieldOf("target").forGetter(SpiritQuest::target),
            Codec.INT.fieldOf("required").forGetter(SpiritQuest::required),
            Codec.INT.fieldOf("progress").forGetter(SpiritQuest::progress),
            Codec.INT.fieldOf("difficulty").forGetter(SpiritQuest::difficulty),
            Codec.STRING.fieldOf("giver").forGetter(SpiritQuest::giver),
            Codec.LONG.fieldOf("expires").forGetter(SpiritQuest::expires)).apply(i, SpiritQuest::new));

    /**
     * One more kill; the quest itself is never changed.
     */
    public SpiritQuest advance() {
        return new SpiritQuest(id, target, required, progress + 1, difficulty, giver, expires);
    }
}
