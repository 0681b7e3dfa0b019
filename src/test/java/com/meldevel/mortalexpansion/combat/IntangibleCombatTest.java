/*
 * Checks which damage reaches an intangible ghost and how spectral armour reduces a ghost's blow:
 * a plain player attack is refused, sanctification, void damage and the purified gravestone sword
 * all get through, and the ghost's health is checked against their sum. The invulnerability timer
 * is cleared between hits so each one counts on its own.
 */
package com.meldevel.mortalexpansion.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.effect.ModDamageTypes;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class IntangibleCombatTest {
    @Test
    void intangiblesTakeOnlyAllowedDamageAndSpectralArmourShieldsFromThem() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Hunter");
        GhostEntity ghost = ModEntities.GHOST.get().create(player.level());
        player.level().addFreshEntity(ghost);
        var sources = player.damageSources();
        float health = ghost.getHealth();
        // A bare-handed player attack is refused and leaves health unchanged.
        assertFalse(ghost.hurt(sources.playerAttack(player), 4F));
        assertEquals(health, ghost.getHealth());
        ghost.hurt(sources.source(ModDamageTypes.SANCTIFICATION), 2F);
        ghost.invulnerableTime = 0;
        ghost.hurt(sources.fellOutOfWorld(), 1F);
        ghost.invulnerableTime = 0;
        // The purified gravestone sword is demi-tangible and deals 1.5x to intangibles.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURIFIED_GRAVESTONE_SWORD.get()));
        ghost.hurt(sources.playerAttack(player), 4F);
        // 2 from sanctification, 1 from the void and 4 times 1.5 is 6 from the sword, 9 in all off
        // the starting health; the float tolerance allows for the multiplied value.
        assertEquals(health - 2 - 1 - 6, ghost.getHealth(), 1e-4);

        // Four pieces of spectral protective armour take 20% off a ghost's hit.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.BLOODSTONE_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BLOODSTONE_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.SPECTRALITE_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.SPECTRALITE_HAINT_BOOTS.get()));
        player.hurt(sources.mobAttack(ghost), 10F);
        // A 10 point mob attack from the ghost costs the player exactly 8 with these four pieces
        // worn.
        assertEquals(player.getMaxHealth() - 8, player.getHealth(), 1e-4);
    }
}
