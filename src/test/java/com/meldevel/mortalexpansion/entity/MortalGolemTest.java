/*
 * Checks the mortal golem's target filter, its feeding and growth, its regeneration in a Dead
 * Rising haunt chunk, and its tempt goal. A mummy and a cow with AI off are placed two blocks
 * either side of the golem. The test then ticks until the golem hits the mummy, sets targets
 * directly to probe the filter, and calls mobInteract with rotten flesh to test healing and
 * growth. It ends by reading the TemptGoal out of the golem's goal selector.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class MortalGolemTest {
    @Test
    void golemFightsOnlySmiteSensitiveMobsGrowsOnFleshRegeneratesInHauntAndFollowsLures() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        ServerPlayer player = TestGame.player(server, "Keeper");
        player.setGameMode(GameType.SURVIVAL);
        // The player stands three blocks from the golem, in survival so the fed items are
        // consumed.
        player.setPos(700.5, 64, 703.5);
        MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(level);
        golem.setPos(700.5, 64, 700.5);
        MummyEntity mummy = ModEntities.MUMMY.get().create(level);
        mummy.setNoAi(true);
        mummy.setPos(702.5, 64, 700.5);
        Cow cow = EntityType.COW.create(level);
        cow.setNoAi(true);
        cow.setPos(698.5, 64, 700.5);
        level.addFreshEntity(golem);
        level.addFreshEntity(mummy);
        level.addFreshEntity(cow);
        // Ticks at most 100 times until the mummy has been hurt.
        for (int i = 0; i < 100 && mummy.getHealth() == mummy.getMaxHealth(); i++) TestGame.tick(1);
        assertSame(mummy, golem.getTarget());
        // The mummy's 40 health drops by one 7.5-damage golem hit.
        assertEquals(40F - 7.5F, mummy.getHealth());
        golem.setTarget(player);
        // setTarget refuses a player and leaves the target null.
        assertNull(golem.getTarget());
        golem.setTarget(cow);
        // A cow is neither kept as a target nor damaged by doHurtTarget.
        assertFalse(golem.getTarget() != null || golem.doHurtTarget(cow));
        // Spiders, creepers and endermen never target it; other monsters may.
        for (EntityType<? extends Monster> type : java.util.List.of(EntityType.SPIDER, EntityType.CREEPER, EntityType.ENDERMAN, EntityType.ZOMBIE)) {
            Monster mob = type.create(level);
            mob.setTarget(golem);
            // Of the four types, only the zombie keeps the golem as its target.
            assertEquals(type == EntityType.ZOMBIE, mob.getTarget() == golem);
        }
        // Flesh heals a sixteenth of max health when hurt, and grows the golem at full health.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 3));
        golem.setHealth(10F);
        golem.mobInteract(player, InteractionHand.MAIN_HAND);
        // Below full health a feed heals 25/16 = 1.5625, taking 10 to 11.5625.
        assertEquals(10F + 25F / 16F, golem.getHealth(), 1e-4);
        golem.setHealth(25F);
        golem.mobInteract(player, InteractionHand.MAIN_HAND);
        // At full health the next feed raises flesh to 17 instead of healing, and the two feeds
        // leave 1 of the 3 flesh.
        assertEquals(17, golem.flesh());
        assertEquals(1, player.getMainHandItem().getCount());
        golem.setFlesh(64);
        // At 64 flesh the maximum health is 100, four times the 25 the golem had when it was fed.
        assertEquals(100F, golem.getMaxHealth());
        // The attack damage rises to 18.75 at 64 flesh.
        assertEquals(18.75, golem.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // In a Dead Rising chunk it regains 1% every 5 s.
        HauntManager.setTier(level, golem.blockPosition(), HauntTier.DEAD_RISING);
        golem.setHealth(50F);
        // At tickCount 99 the next tick reaches 100 (5 s), the regeneration interval, and adds 1%
        // of 100 maximum health, so 50 becomes 51.
        golem.tickCount = 99;
        TestGame.tick(1);
        assertEquals(51F, golem.getHealth(), 1e-4);
        // A lure (rotten flesh, bone, ectoplasm) in either hand activates its tempt goal.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        TemptGoal tempt = golem.goalSelector.getAvailableGoals().stream().map(WrappedGoal::getGoal)
                .filter(TemptGoal.class::isInstance).map(TemptGoal.class::cast).findFirst().orElseThrow();
        // A stick in the main hand is no lure, and the off hand is still empty.
        assertFalse(tempt.canUse());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BONE));
        // Bone in the off hand alone is enough.
        assertTrue(tempt.canUse());
    }
}
