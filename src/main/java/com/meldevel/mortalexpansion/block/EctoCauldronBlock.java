/*
 * Extends the vanilla cauldron base with a holy flag that is part of the codec, so the plain and
 * holy cauldrons are two instances of one class. With no fill-level property, fullness and content
 * height are fixed. Only server-side players standing inside a holy one are affected.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cauldron full of one of the mod's fluids: one bucket, one level, like a lava cauldron. Filling,
 * emptying and conversions are handled by NaturalPurificationHandler; a holy water cauldron also
 * blesses the players standing in it.
 */
public class EctoCauldronBlock extends AbstractCauldronBlock {
    /**
     * The codec stores holy next to the block properties; both are needed to rebuild an instance,
     * and "holy" is the serialized field name.
     */
    public static final MapCodec<EctoCauldronBlock> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            propertiesCodec(),
            Codec.BOOL.fieldOf("holy").forGetter(block -> block.holy)).apply(i, EctoCauldronBlock::new));
    /**
     * A single map shared by every instance, holy or not, so both variants respond to the same
     * held items.
     */
    private static final CauldronInteraction.InteractionMap INTERACTIONS =
            CauldronInteraction.newInteractionMap("mortal_expansion_ecto");
    private final boolean holy;

    public EctoCauldronBlock(BlockBehaviour.Properties properties, boolean holy) {
        super(properties, INTERACTIONS);
        this.holy = holy;
    }

    @Override
    protected MapCodec<? extends AbstractCauldronBlock> codec() {
        return CODEC;
    }

    @Override
    public boolean isFull(BlockState state) {
        // With no level property, every state counts as full.
        return true;
    }

    @Override
    protected double getContentHeight(BlockState state) {
        // The fluid surface sits at 15 px of 16.
        return 0.9375;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only runs for holy cauldrons and server-side players. Other entities, and anything on
        // the client, pass through untouched.
        if (holy && entity instanceof ServerPlayer player) {
            HauntProtection.bless(player);
        }
    }
}
