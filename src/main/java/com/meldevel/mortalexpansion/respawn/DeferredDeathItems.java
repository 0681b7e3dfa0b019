/*
 * When a player who can take a spirit journey dies, their world drops are turned into saved data
 * instead of item entities, and they are dropped again or handed back later depending on the
 * choice made. `onDrops` saves the drops as a batch tagged with the death dimension under
 * "Pending" in the player's attachment. `resolveChoice` and `onLogin` move pending batches to
 * "Held" or "Release". `releaseRequested` respawns released items in their death dimension and
 * re-queues any that fail, and `recoverHeld` moves held items into the inventory. Every method
 * edits a copy of the attachment tag and writes it back with `setData`.
 */
package com.meldevel.mortalexpansion.respawn;

import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class DeferredDeathItems {
    private DeferredDeathItems() {
    }

    /**
     * LOWEST priority runs after listeners of higher priority, so the batch captures the drop list
     * as they left it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Players who aren't dying or have no valid self grave keep the normal drop behaviour.
        if (event.getDrops().isEmpty() || !SpiritJourneyHandler.canChoose(player)) {
            return;
        }
        ListTag drops = new ListTag();
        for (ItemEntity drop : event.getDrops()) {
            if (!drop.getItem().isEmpty()) {
                // `saveWithoutId` keeps the entity's position, motion and UUID, with the stack
                // under "Item", which the readers below parse back.
                drops.add(drop.saveWithoutId(new CompoundTag()));
            }
        }
        if (drops.isEmpty()) {
            return;
        }
        CompoundTag batch = new CompoundTag();
        // The dimension is stored so `releaseRequested` can respawn the items in the level where
        // the player died.
        batch.putString("Dimension", player.level().dimension().location().toString());
        batch.put("Drops", drops);
        CompoundTag storage = player.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
        ListTag pending = storage.getList("Pending", Tag.TAG_COMPOUND);
        // Each death appends its own batch, so several deaths before a choice queue up as separate
        // entries.
        pending.add(batch);
        storage.put("Pending", pending);
        player.setData(ModAttachments.DEFERRED_DEATH_ITEMS, storage);
        // Clearing the list stops the drops from spawning now; the items exist only in the
        // attachment until they are released or recovered.
        event.getDrops().clear();
    }

    /**
     * A journey parks pending batches in "Held"; otherwise they join "Release". The release queue
     * is flushed either way, so earlier retries are attempted again even when the new batches are
     * held.
     */
    public static void resolveChoice(ServerPlayer player, boolean journey) {
        movePending(player, journey ? "Held" : "Release");
        releaseRequested(player);
    }

    /**
     * "Held" is removed and written back before any item is handed out, so a second call finds
     * nothing. Stacks that don't fit in the inventory are dropped at the player, whatever
     * dimension they died in.
     */
    public static void recoverHeld(ServerPlayer player) {
        CompoundTag storage = player.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
        ListTag held = storage.getList("Held", Tag.TAG_COMPOUND);
        storage.remove("Held");
        player.setData(ModAttachments.DEFERRED_DEATH_ITEMS, storage);
        for (int batchIndex = 0; batchIndex < held.size(); batchIndex++) {
            ListTag drops = held.getCompound(batchIndex).getList("Drops", Tag.TAG_COMPOUND);
            for (int index = 0; index < drops.size(); index++) {
                ItemStack stack = ItemStack.parseOptional(
                        player.registryAccess(), drops.getCompound(index).getCompound("Item"));
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
        }
        // Pushes the changed inventory slots to the client.
        player.inventoryMenu.broadcastChanges();
    }

    /**
     * Appends after existing entries; for example Pending [A] and Release [B] give Release [B, A].
     * Does nothing when nothing is pending.
     */
    private static void movePending(ServerPlayer player, String destination) {
        CompoundTag storage = player.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
        ListTag pending = storage.getList("Pending", Tag.TAG_COMPOUND);
        if (pending.isEmpty()) {
            return;
        }
        ListTag target = storage.getList(destination, Tag.TAG_COMPOUND);
        for (Tag batch : pending) {
            target.add(batch.copy());
        }
        storage.remove("Pending");
        storage.put(destination, target);
        player.setData(ModAttachments.DEFERRED_DEATH_ITEMS, storage);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.setData(ModAttachments.SPIRIT_JOURNEY_RESPAWN, false);
            if (!player.isDeadOrDying()) {
                movePending(player, "Release");
            }
            releaseRequested(player);
        }
    }

    /**
     * The queue is removed and saved before spawning; any failed drops are appended to the
     * "Release" list re-read from the attachment afterwards.
     */
    private static void releaseRequested(ServerPlayer player) {
        CompoundTag storage = player.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
        ListTag batches = storage.getList("Release", Tag.TAG_COMPOUND);
        if (batches.isEmpty()) {
            return;
        }
        storage.remove("Release");
        player.setData(ModAttachments.DEFERRED_DEATH_ITEMS, storage);
        ListTag retry = new ListTag();
        for (int batchIndex = 0; batchIndex < batches.size(); batchIndex++) {
            CompoundTag batch = batches.getCompound(batchIndex);
            ServerLevel level = deathLevel(player, batch.getString("Dimension"));
            // An unparsable or missing dimension keeps the whole batch for a later attempt.
            if (level == null) {
                retry.add(batch.copy());
                continue;
            }
            ListTag failures = new ListTag();
            ListTag drops = batch.getList("Drops", Tag.TAG_COMPOUND);
            for (int index = 0; index < drops.size(); index++) {
                CompoundTag saved = drops.getCompound(index);
                ItemStack stack = ItemStack.parseOptional(
                        level.registryAccess(), saved.getCompound("Item"));
                if (stack.isEmpty()) {
                    continue;
                }
                ItemEntity drop = new ItemEntity(level, 0.0, 0.0, 0.0, stack);
                // The entity is built at the origin and then `load` restores the saved position,
                // motion and UUID.
                drop.load(saved.copy());
                // Loads the chunk at the saved position before the UUID lookup and the spawn.
                level.getChunk(BlockPos.containing(drop.position()));
                // An existing entity with the saved UUID means this drop is already in the world,
                // so it is not spawned twice. A rejected spawn is kept as a failure.
                if (level.getEntity(drop.getUUID()) == null && !level.addFreshEntity(drop)) {
                    failures.add(saved.copy());
                }
            }
            if (!failures.isEmpty()) {
                // The retried batch keeps its dimension but holds only the drops that failed.
                CompoundTag remainder = batch.copy();
                remainder.put("Drops", failures);
                retry.add(remainder);
            }
        }
        if (!retry.isEmpty()) {
            CompoundTag current = player.getData(ModAttachments.DEFERRED_DEATH_ITEMS).copy();
            ListTag queued = current.getList("Release", Tag.TAG_COMPOUND);
            for (Tag batch : retry) {
                queued.add(batch.copy());
            }
            current.put("Release", queued);
            player.setData(ModAttachments.DEFERRED_DEATH_ITEMS, current);
        }
    }

    /**
     * Returns null for a malformed id or a dimension the server doesn't have loaded.
     */
    private static ServerLevel deathLevel(ServerPlayer player, String dimension) {
        ResourceLocation id = ResourceLocation.tryParse(dimension);
        return id == null
                ? null
                : player.server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
    }
}
