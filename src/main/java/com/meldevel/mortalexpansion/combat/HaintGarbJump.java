/*
 * On every player tick (Pre), adds a transient jump-strength bonus while every armor slot holds an
 * item tagged haints_garb, and removes it otherwise. The bonus is transient, so it is not saved
 * with the player and is re-applied on the first tick after loading. The hasModifier check stops
 * the same modifier id from being added again on each tick.
 */
package com.meldevel.mortalexpansion.combat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class HaintGarbJump {
    /**
     * Added flat to the jump strength attribute (ADD_VALUE).
     */
    public static final double BONUS = 0.3;
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "mortal_expansion", "haint_garb_jump");
    private static final TagKey<Item> HAINT_GARB = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haints_garb"));

    private HaintGarbJump() {
    }

    /**
     * Spectators never count. Any empty or untagged armor slot breaks the set.
     */
    public static boolean fullSet(Player player) {
        if (player.isSpectator()) {
            return false;
        }
        for (ItemStack stack : player.getArmorSlots()) {
            if (stack.isEmpty() || !stack.is(HAINT_GARB)) {
                return false;
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        AttributeInstance instance = player.getAttribute(Attributes.JUMP_STRENGTH);
        // Entities without a jump strength attribute are left alone.
        if (instance == null) {
            return;
        }
        if (fullSet(player)) {
            if (!instance.hasModifier(ID)) {
                instance.addTransientModifier(new AttributeModifier(ID, BONUS,
                        AttributeModifier.Operation.ADD_VALUE));
            }
        } else {
            // Also runs on ticks when the modifier was never added.
            instance.removeModifier(ID);
        }
    }
}
