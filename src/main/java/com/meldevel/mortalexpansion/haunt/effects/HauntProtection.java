/*
 * Decides whether a player is shielded from negative haunt effects, and tracks the negative mob
 * effects applied through apply. Per-player state lives in an attachment tag, and state(player)
 * returns a copy, so every change must be stored back with state(player, tag). Protection comes
 * from full spectral garb, an unexpired blessing, or a chunk protected by a purification ward.
 * Negative effects applied here are recorded under "Owned" with their amplifier and duration, so
 * clearNegative removes only instances that still match. externalEffect drops the record when
 * another source adds the same effect, and APPLYING tells the handler to ignore this class's own
 * additions.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.network.HauntEffectPayloads;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public final class HauntProtection {
    public static final TagKey<Item> GARB = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectral_garb"));
    private static final ThreadLocal<Boolean> APPLYING = ThreadLocal.withInitial(() -> false);

    private HauntProtection() { }

    /**
     * Overworld time gives every dimension one shared clock for the stored timestamps.
     */
    public static long now(ServerPlayer player) { return player.server.overworld().getGameTime(); }

    public static CompoundTag state(ServerPlayer player) {
        return player.getData(ModAttachments.AMBIENT_HAUNT_STATE).copy();
    }

    public static void state(ServerPlayer player, CompoundTag state) {
        player.setData(ModAttachments.AMBIENT_HAUNT_STATE, state);
    }

    public static boolean fullGarb(LivingEntity player) {
        // Every armor slot must hold a tagged item, so one empty slot fails the check.
        for (ItemStack stack : player.getArmorSlots()) {
            if (stack.isEmpty() || !stack.is(GARB)) return false;
        }
        return true;
    }

    public static boolean protectedPlayer(ServerPlayer player) {
        return fullGarb(player) || state(player).getLong("BlessedUntil") > now(player)
                || PurificationWardTracker.isChunkProtected(player.serverLevel(), new ChunkPos(player.blockPosition()));
    }

    public static void bless(ServerPlayer player) {
        long now = now(player);
        CompoundTag state = state(player);
        // Repeated contact is throttled to once per 20 ticks.
        if (state.getLong("ContactAfter") > now) return;
        state.putLong("ContactAfter", now + 20L);
        // The blessing message is shown only when a lapsed blessing starts again, not when an
        // active one is extended.
        boolean first = state.getLong("BlessedUntil") <= now;
        state.putLong("BlessedUntil", now + 1200L);
        // The point removal happens at most once per 1200 ticks. Blessing at 1000 and again at
        // 1030 extends BlessedUntil to 2230 but removes only one point.
        if (state.getLong("CleanseAfter") <= now) {
            PlayerHauntManager.addPoints(player, -1);
            state.putLong("CleanseAfter", now + 1200L);
        }
        // The state is stored before clearNegative, which reads and rewrites the tag itself.
        // Storing it afterwards would restore the "Owned" entries it removes.
        state(player, state);
        clearNegative(player);
        if (first) player.displayClientMessage(Component.translatable(
                "message.mortal_expansion.holy_water_blessing"), true);
    }

    @SubscribeEvent
    public static void equipmentChanged(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && fullGarb(player)) clearNegative(player);
    }

    public static void clearNegative(ServerPlayer player) {
        CompoundTag state = state(player);
        CompoundTag owned = state.getCompound("Owned");
        for (String key : owned.getAllKeys()) {
            var holder = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(key));
            // Ids that are no longer registered are skipped. Their records are still dropped by
            // the remove below.
            if (holder.isEmpty()) continue;
            MobEffectInstance current = player.getEffect(holder.get());
            CompoundTag data = owned.getCompound(key);
            // The effect is removed only if the amplifier matches and the duration has not grown.
            // A longer duration means another source refreshed the effect.
            if (current != null && current.getAmplifier() == data.getInt("Amplifier")
                    && current.getDuration() <= data.getInt("Duration")) player.removeEffect(holder.get());
        }
        state.remove("Owned");
        state.remove("CompanyUntil");
        state.remove("MarkedUntil");
        state.remove("BreachAt");
        state(player, state);
        HauntEffectPayloads.clearShadow(player);
    }

    public static boolean apply(ServerPlayer player, Holder<MobEffect> effect, int duration,
            int amplifier, boolean negative) {
        // An effect of the same type already present is never replaced.
        if ((negative && protectedPlayer(player)) || player.hasEffect(effect)) return false;
        APPLYING.set(true);
        boolean applied;
        // The flag brackets addEffect so the Added event fired by this call is not treated as
        // external. finally clears it even if addEffect throws.
        try { applied = player.addEffect(new MobEffectInstance(effect, duration, amplifier)); }
        finally { APPLYING.remove(); }
        if (applied && negative) {
            CompoundTag state = state(player);
            CompoundTag owned = state.getCompound("Owned");
            CompoundTag data = new CompoundTag();
            data.putInt("Amplifier", amplifier);
            data.putInt("Duration", duration);
            // Records are keyed by registry id string, matching the ResourceLocation.parse lookup
            // in clearNegative.
            owned.put(BuiltInRegistries.MOB_EFFECT.getKey(effect.value()).toString(), data);
            state.put("Owned", owned);
            state(player, state);
        }
        return applied;
    }

    @SubscribeEvent
    public static void externalEffect(MobEffectEvent.Added event) {
        if (APPLYING.get() || !(event.getEntity() instanceof ServerPlayer player)) return;
        MobEffectInstance effect = event.getEffectInstance();
        if (effect == null) return;
        CompoundTag state = state(player);
        CompoundTag owned = state.getCompound("Owned");
        // Another source added this effect, so the mod no longer owns it and clearNegative will
        // leave it alone.
        owned.remove(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString());
        state.put("Owned", owned);
        state(player, state);
    }

    public static void repairGarb(ServerPlayer player) {
        // Repair works only at the DEAD_RISING tier or higher. Each damaged garb piece regains one
        // durability point per call.
        if (PlayerHauntManager.getTier(player).id() < HauntTier.DEAD_RISING.id()) return;
        boolean repaired = false;
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.is(GARB) && stack.isDamaged()) { stack.setDamageValue(stack.getDamageValue() - 1); repaired = true; }
        }
        // Changes are broadcast only when something was repaired, so the client sees the new
        // durability.
        if (repaired) player.containerMenu.broadcastChanges();
    }
}
