/*
 * Stores a grave's state: whether it counts as natural, a player-given inscription, the player
 * currently allowed to name it, the player it serves as a respawn grave for, and a spirit worker
 * id. Naming takes two steps: beginNaming records a player, then trySetInscription accepts a name
 * only from that player, and if the name matches the player's own profile name the grave becomes
 * their respawn point. Each server tick copies the natural flag into the block's NATURAL property,
 * and once per in-game day it may turn a haunted, flower-surrounded grave natural. All fields
 * except the day counter are saved to NBT, and the full saved tag is what clients receive.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.entity.mob.SpiritWorkstations;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.spiritwell.GravePorting;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class GraveBlockEntity extends BlockEntity {
    private static final String NATURALLY_GENERATED_TAG = "NaturallyGenerated";
    private static final String INSCRIPTION_TAG = "Inscription";
    private static final String NAMING_OWNER_TAG = "NamingOwner";
    private static final String RESPAWN_OWNER_TAG = "RespawnOwner";
    private static final String SPIRIT_WORKER_TAG = "SpiritWorker";
    private static final float NATURALIZATION_CHANCE = 0.20F;
    private boolean naturallyGenerated;
    private String inscription = "";
    private UUID spiritWorker;

    public UUID getSpiritWorker() { return spiritWorker; }
    public void setSpiritWorker(UUID worker) { this.spiritWorker = worker; setChanged(); }
    /**
     * Set by beginNaming and cleared once an inscription is accepted; only this player passes
     * canPlayerName.
     */
    @Nullable
    private UUID namingOwner;
    /**
     * Set only when the accepted inscription equals the naming player's profile name.
     */
    @Nullable
    private UUID respawnOwner;
    /**
     * Long.MIN_VALUE means no day seen yet; it is not saved, so after every load the first tick
     * only records the day and no roll can happen until the day changes.
     */
    private long lastObservedDay = Long.MIN_VALUE;

    public GraveBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GRAVE.get(), pos, blockState);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel serverLevel) {
            GravePorting.loaded(serverLevel, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        if (level instanceof ServerLevel serverLevel) {
            GravePorting.unloaded(serverLevel, worldPosition);
        }
        super.setRemoved();
    }

    public boolean isNaturallyGenerated() { return naturallyGenerated; }

    public String getInscription() { return inscription; }

    public boolean hasInscription() { return !inscription.isBlank(); }

    /**
     * Does nothing once the grave is natural or inscribed; otherwise a later call replaces any
     * earlier naming player.
     */
    public void beginNaming(ServerPlayer player) {
        if (naturallyGenerated || hasInscription()) {
            return;
        }
        this.namingOwner = player.getUUID();
        setChanged();
    }

    public boolean canPlayerName(ServerPlayer player) {
        return !naturallyGenerated
                && !hasInscription()
                && namingOwner != null
                && namingOwner.equals(player.getUUID());
    }

    /**
     * Returns false and changes nothing when the player may not name the grave or the name is
     * blank after stripping; e.g. "  Steve  " is stored as "Steve", and a 40-character name keeps
     * its first 32 characters.
     */
    public boolean trySetInscription(ServerPlayer player, String requestedName) {
        if (!canPlayerName(player)) {
            return false;
        }
        String cleaned = requestedName == null ? "" : requestedName.strip();
        if (cleaned.isEmpty()) {
            return false;
        }
        if (cleaned.length() > 32) {
            cleaned = cleaned.substring(0, 32);
        }
        this.inscription = cleaned;
        this.namingOwner = null;
        // Case is ignored, so "steve" from a player whose profile name is "Steve" makes this grave
        // their respawn grave and writes the position into the player's attachment.
        if (cleaned.equalsIgnoreCase(player.getGameProfile().getName())) {
            this.respawnOwner = player.getUUID();
            player.setData(ModAttachments.GRAVE_RESPAWN_POINT, encodeRespawnPoint(player.serverLevel(), worldPosition));
        }
        setChanged();
        // Pushes the block update so clients receive the new inscription through getUpdatePacket.
        if (level != null) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
        return true;
    }

    public boolean isRespawnGraveFor(UUID playerId) {
        return respawnOwner != null && respawnOwner.equals(playerId);
    }

    /**
     * Produces "namespace:path|x|y|z", e.g. "minecraft:overworld|10|64|-5".
     */
    private static String encodeRespawnPoint(ServerLevel level, BlockPos pos) {
        return level.dimension().location() + "|" + pos.getX() + "|" + pos.getY() + "|" + pos.getZ();
    }

    /**
     * Unlike markNaturallyGeneratedFromWorldgen, this also writes NATURAL into the block state at
     * once when the two differ.
     */
    public void setNaturallyGenerated(boolean naturallyGenerated) {
        this.naturallyGenerated = naturallyGenerated;
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            if (state.hasProperty(GraveBlock.NATURAL)
                    && state.getValue(GraveBlock.NATURAL) != naturallyGenerated) {
                level.setBlock(worldPosition, state.setValue(GraveBlock.NATURAL, naturallyGenerated), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Sets only the flag; serverTick copies it into the NATURAL block property on the next tick.
     */
    public void markNaturallyGeneratedFromWorldgen() {
        this.naturallyGenerated = true;
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GraveBlockEntity grave) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Runs the spirit workstation logic once every 20 game ticks.
        if (serverLevel.getGameTime() % 20L == 0L) {
            SpiritWorkstations.tick(serverLevel, grave);
        }
        if (state.hasProperty(GraveBlock.NATURAL)
                && state.getValue(GraveBlock.NATURAL) != grave.naturallyGenerated) {
            // After a correction the tick ends, so the daily check waits for the next tick.
            level.setBlock(pos, state.setValue(GraveBlock.NATURAL, grave.naturallyGenerated), Block.UPDATE_CLIENTS);
            return;
        }
        // floorDiv keeps whole days even for negative times; e.g. day time 47,999 is day 1 and
        // 48,000 is day 2.
        long currentDay = Math.floorDiv(serverLevel.getDayTime(), 24_000L);
        if (grave.lastObservedDay == Long.MIN_VALUE) {
            grave.lastObservedDay = currentDay;
            return;
        }
        if (grave.lastObservedDay == currentDay) {
            return;
        }
        grave.lastObservedDay = currentDay;
        // Graves already marked natural don't roll again.
        if (grave.naturallyGenerated) {
            return;
        }
        if (!HauntManager.isAtLeast(serverLevel, pos, HauntTier.SUPERNATURAL)) {
            return;
        }
        if (!hasNearbyFlowers(serverLevel, pos)) {
            return;
        }
        // nextFloat is in [0, 1), so only values below 0.20 pass, a 20% chance per qualifying day.
        if (serverLevel.getRandom().nextFloat() >= NATURALIZATION_CHANCE) {
            return;
        }

        // Turning natural costs the area one haunt point.
        HauntManager.addPoints(serverLevel, pos, -1);
        grave.setNaturallyGenerated(true);
    }

    /**
     * Scans a cylinder of radius 3 and height 5 centred on the grave; e.g. offset (3, 0) is
     * checked but (2, 3) is skipped because 4 + 9 > 9. Stops at the first block tagged as a
     * flower.
     */
    private static boolean hasNearbyFlowers(ServerLevel level, BlockPos gravePos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (dx * dx + dz * dz > 9) {
                        continue;
                    }
                    cursor.set(gravePos.getX() + dx, gravePos.getY() + dy, gravePos.getZ() + dz);
                    if (level.getBlockState(cursor).is(BlockTags.FLOWERS)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as false and "", so a grave saved without an inscription loads with a
        // blank one.
        naturallyGenerated = tag.getBoolean(NATURALLY_GENERATED_TAG);
        inscription = tag.getString(INSCRIPTION_TAG);
        spiritWorker = tag.hasUUID(SPIRIT_WORKER_TAG) ? tag.getUUID(SPIRIT_WORKER_TAG) : null;
        namingOwner = tag.hasUUID(NAMING_OWNER_TAG) ? tag.getUUID(NAMING_OWNER_TAG) : null;
        respawnOwner = tag.hasUUID(RESPAWN_OWNER_TAG) ? tag.getUUID(RESPAWN_OWNER_TAG) : null;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putBoolean(NATURALLY_GENERATED_TAG, naturallyGenerated);
        if (spiritWorker != null) tag.putUUID(SPIRIT_WORKER_TAG, spiritWorker);
        // A blank inscription is left out, which loads back as "" anyway.
        if (!inscription.isBlank()) {
            tag.putString(INSCRIPTION_TAG, inscription);
        }
        if (namingOwner != null) {
            tag.putUUID(NAMING_OWNER_TAG, namingOwner);
        }
        if (respawnOwner != null) {
            tag.putUUID(RESPAWN_OWNER_TAG, respawnOwner);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the whole saved tag, so clients get the inscription and owner ids as well as the
        // natural flag.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
