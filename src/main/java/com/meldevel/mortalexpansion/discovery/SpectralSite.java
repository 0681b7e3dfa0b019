/*
 * Describes one discoverable place, with a codec that stores every field, including the generated
 * name. create builds sites with a repeatable name, id keys them in the index and in player
 * records, and distanceSquared feeds the nearest-site and 20-block checks.
 */
package com.meldevel.mortalexpansion.discovery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public record SpectralSite(String kind, String name, ResourceLocation dimension, BlockPos anchor, BoundingBox bounds) {
    public static final Codec<SpectralSite> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("kind").forGetter(SpectralSite::kind),
            Codec.STRING.fieldOf("name").forGetter(SpectralSite::name),
            ResourceLocation.CODEC.fieldOf("dimension").forGetter(SpectralSite::dimension),
            BlockPos.CODEC.fieldOf("anchor").forGetter(SpectralSite::anchor),
            BoundingBox.CODEC.fieldOf("bounds").forGetter(SpectralSite::bounds)).apply(instance, SpectralSite::new));

    /**
     * Spiritwells are keyed by their packed anchor, other kinds by the minimum corner of their
     * bounds, e.g. minecraft:overworld/cemetery/-10,32 for minX -10 and minZ 32.
     */
    public String id() {
        return dimension + "/" + kind + "/" + (kind.equals("spiritwell")
                ? anchor.asLong() : bounds.minX() + "," + bounds.minZ());
    }

    public double distanceSquared(Vec3 from) {
        // For area sites the player's x and z are clamped into the footprint, whose far edge is
        // maxX + 1 so the last block counts; with minX 0, maxX 9 and a player at x 15, x becomes
        // 10. Spiritwells then use their block centre instead.
        double x = Math.max(bounds.minX(), Math.min(bounds.maxX() + 1.0, from.x));
        double z = Math.max(bounds.minZ(), Math.min(bounds.maxZ() + 1.0, from.z));
        double y = kind.equals("spiritwell") ? anchor.getY() + .5 : anchor.getY();
        if (kind.equals("spiritwell")) { x = anchor.getX() + .5; z = anchor.getZ() + .5; }
        return from.distanceToSqr(x, y, z);
    }

    public static SpectralSite create(String kind, ResourceLocation dimension, BlockPos anchor,
            BoundingBox bounds, long seed) {
        String key = dimension + "/" + kind + "/" + bounds.minX() + "," + bounds.minZ() + ","
                + (kind.equals("spiritwell") ? anchor.getY() : 0);
        // Seeding with the world seed XOR the key's hash gives the same site the same name on
        // every pass within one world.
        Random random = new Random(seed ^ key.hashCode());
        String[] cemeteries = { "Blackwell", "Ravenwood", "Hollow Creek", "Grim Hollow", "Mourningwood",
                "Ashcroft", "Dreadmoor", "Briar Hollow", "Nightshade", "Ravenscroft", "Silent Hill", "Wraithwood" };
        String[] spiritwells = { "Whispering", "Veiled", "Pale", "Forgotten", "Moonlit", "Hushed",
                "Wandering", "Silver" };
        String[] suffixes = { "Hollow", "Reach", "Rest", "Crossing", "Echo", "Glen", "Watch", "Refuge" };
        // Any kind other than cemetery gets a two-part spiritwell name; names can repeat across
        // sites, so ids, not names, tell sites apart.
        String name = kind.equals("cemetery")
                ? cemeteries[random.nextInt(cemeteries.length)] + " Cemetery"
                : spiritwells[random.nextInt(spiritwells.length)] + " "
                        + suffixes[random.nextInt(suffixes.length)] + " Spiritwell";
        return new SpectralSite(kind, name, dimension, anchor.immutable(), bounds);
    }
}
