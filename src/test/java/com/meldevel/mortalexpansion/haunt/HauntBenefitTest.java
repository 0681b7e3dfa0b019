/*
 * Checks three benefit effects for an Eldritch-tier player, each run through HauntEffects.perform,
 * which reports whether the effect took place. A named cobblestone stack in the main inventory
 * becomes a gravestone item in hotbar slot 0 and keeps its name. A spirit appears near the player,
 * and a second summon is refused. Empowerment is refused with an empty hand, succeeds with a
 * spectralite sword, and then raises the damage of the player's melee hit on a zombie.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HauntBenefitTest {
    @Test
    void boonsConvertAStoneSummonASpiritAndEmpowerSpectralBlows() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // Lays a stone floor at y 63 from x -8 to 40 and z -8 to 8, so the player at x 0 or x 24
        // and the zombie at x 25 all stand on ground. Flag 2 only informs clients, without
        // neighbour updates.
        for (BlockPos p : BlockPos.betweenClosed(-8, 63, -8, 40, 63, 8)) level.setBlock(p, Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer player = TestGame.player(server, "Lucky");
        player.moveTo(0.5, 64, 0.5, 0, 0);
        PlayerHauntManager.setTier(player, HauntTier.ELDRITCH);

        // The furnace boon runs through the mod's furnace accessor mixin, which the stand-in does not apply.
        ItemStack stone = new ItemStack(Items.COBBLESTONE);
        stone.set(DataComponents.CUSTOM_NAME, Component.literal("Keep"));
        // Slot 9 is the first main-inventory slot above the hotbar. The converted stack is
        // expected in hotbar slot 0, and slot 9 is expected to be empty.
        player.getInventory().setItem(9, stone);
        player.moveTo(24.5, 64, 0.5, 0, 0);
        assertTrue(HauntEffects.perform(player, HauntEffectKind.COBBLE));
        assertTrue(player.getInventory().getItem(9).isEmpty());
        assertTrue(player.getInventory().getItem(0).is(ModBlocks.GRAVESTONE.get().asItem()));
        assertEquals("Keep", player.getInventory().getItem(0).getHoverName().getString());

        assertTrue(HauntEffects.perform(player, HauntEffectKind.SPIRIT));
        // Searches a box grown by 32 blocks on every side, so a spirit spawned anywhere nearby is
        // found. Exactly one must exist, and it must be within 6 blocks of the player.
        List<SpiritEntity> spirits = level.getEntitiesOfClass(SpiritEntity.class, player.getBoundingBox().inflate(32));
        assertEquals(1, spirits.size());
        assertTrue(spirits.getFirst().distanceTo(player) <= 6);
        // Calling the summon again straight after, while the first spirit exists, returns false.
        assertFalse(HauntEffects.perform(player, HauntEffectKind.SPIRIT));

        // Empowerment adds a quarter to melee blows dealt with a demi-tangible weapon for 20 s.
        Mob target = EntityType.ZOMBIE.create(level);
        target.moveTo(25.5, 64, 1.5);
        level.addFreshEntity(target);
        // With nothing in the main hand, perform returns false. After the sword is equipped, the
        // same call succeeds.
        assertFalse(HauntEffects.perform(player, HauntEffectKind.EMPOWERMENT));
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPECTRALITE_SWORD.get()));
        assertTrue(HauntEffects.perform(player, HauntEffectKind.EMPOWERMENT));
        float health = target.getHealth();
        target.hurt(level.damageSources().playerAttack(player), 8F);
        // A blow of 8 plus a quarter of 8 gives the expected drop of 10 health.
        assertEquals(health - 10F, target.getHealth());
    }
}
