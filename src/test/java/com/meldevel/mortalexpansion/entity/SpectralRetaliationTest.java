/*
 * Checks that spirits and elementals stay passive until hurt by a demi-tangible weapon and then
 * fire spectral bolts at the attacker. A wall between them blocks the bolt but not the targeting.
 * A bolt whose target is discarded removes itself. A spirit and a zombie with AI off are set 6
 * blocks apart, then an elemental and a survival player 8 blocks apart behind a 4-high wall that
 * is later removed. Each bolt that lands costs its target 4 health.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.ElementalEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SpectralRetaliationTest {
    @Test
    void spiritsAndElementalsArePassiveUntilHurtThenBoltTheAttackerUnlessAWallIsInTheWay() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        BlockPos base = new BlockPos(600, 64, 600);
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setNoAi(true);
        spirit.setPos(base.getBottomCenter());
        // The zombie stands 6 blocks east with its AI off, so it never attacks first.
        zombie.setPos(base.offset(6, 0, 0).getBottomCenter());
        level.addFreshEntity(spirit);
        level.addFreshEntity(zombie);
        // Twenty ticks with a zombie nearby and no target: the spirit is passive.
        TestGame.tick(20);
        assertNull(spirit.getTarget());
        // Hurt with a demi-tangible weapon, the spirit turns on the zombie and bolts it within 2 s.
        zombie.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_SWORD.get()));
        // A 1-damage mob attack by a zombie holding a bloodstone sword must land, since hurt
        // returns true.
        assertTrue(spirit.hurt(level.damageSources().mobAttack(zombie), 1F));
        TestGame.tick(45);
        assertSame(zombie, spirit.getTarget());
        // One bolt costs the zombie 4 health.
        assertEquals(zombie.getMaxHealth() - 4F, zombie.getHealth());

        ServerPlayer player = TestGame.player(server, "Provoker");
        player.setGameMode(GameType.SURVIVAL);
        ElementalEntity elemental = ModEntities.ELEMENTAL.get().create(level);
        // A second site 10 blocks south of the first.
        BlockPos far = base.offset(0, 0, 10);
        elemental.setPos(far.getBottomCenter());
        // The player stands 8 blocks east of the elemental.
        player.setPos(far.offset(8, 0, 0).getBottomCenter());
        level.addFreshEntity(elemental);
        // A stone wall between them: the elemental still tracks the player but its bolt stops at the wall.
        for (int y = 0; y < 4; y++) for (int z = -2; z <= 2; z++) level.setBlockAndUpdate(far.offset(4, y, z), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_SWORD.get()));
        assertTrue(elemental.hurt(level.damageSources().playerAttack(player), 1F));
        TestGame.tick(50);
        assertSame(player, elemental.getTarget());
        // After 50 ticks the player is still at full health, and no bolt lingers within 20 blocks.
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertTrue(level.getEntitiesOfClass(SpectralBoltEntity.class, new AABB(far).inflate(20)).isEmpty());
        // Removes the wall; within 40 more ticks one bolt gets through.
        for (int y = 0; y < 4; y++) for (int z = -2; z <= 2; z++) level.removeBlock(far.offset(4, y, z), false);
        TestGame.tick(40);
        assertEquals(player.getMaxHealth() - 4F, player.getHealth());
        // A bolt whose target is gone hits nothing and fades.
        SpectralBoltEntity.fire(spirit, zombie);
        zombie.discard();
        TestGame.tick(70);
        // After 70 ticks no bolt is left anywhere within 300 blocks.
        assertTrue(level.getEntitiesOfClass(SpectralBoltEntity.class, new AABB(base).inflate(300)).isEmpty());
    }
}
