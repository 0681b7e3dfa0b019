/*
 * Spawns spectral mobs and vanilla targets in a cleared stone arena and checks combat outcomes
 * over game ticks. A spirit and an elemental must have no target until damaged by indirect magic,
 * then must hurt their attacker by a later delay. A SpectralBoltEntity fired at an intangible
 * ghost must damage it, but not through a stone wall. arena runs first so that spawn's positions
 * on the z = 5 line have a floor and open air, and each test discards its entities before succeed.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.IntangibleEntities;
import com.meldevel.mortalexpansion.entity.SpectralBoltEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Server-side coverage for spectral mob retaliation and bolt projectiles. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpectralRetaliationGameTests {
    /**
     * Puts the entity at column x on the z = 5 line, one block above the floor at y = 2. Gravity
     * is off so it stays where it is placed, and mobs are marked persistence-required so they do
     * not despawn mid-test.
     */
    private static <T extends Entity> T spawn(GameTestHelper h, EntityType<T> type, int x) {
        T entity = type.create(h.getLevel());
        var pos = h.absolutePos(new BlockPos(x, 3, 5));
        entity.setPos(pos.getCenter());
        entity.setNoGravity(true);
        if (entity instanceof Mob mob) mob.setPersistenceRequired();
        h.getLevel().addFreshEntity(entity);
        return entity;
    }

    /** Lays a stone floor and clears the air above it. */
    private static void arena(GameTestHelper h) {
        // The area covers x 1 to 11 and z 2 to 8, so both spawn columns (3 and 9) and the wall at
        // x = 6 fall inside it; it is cleared up to y = 7.
        for (int x = 1; x <= 11; ++x) for (int z = 2; z <= 8; ++z) {
            h.setBlock(new BlockPos(x, 2, z), Blocks.STONE);
            for (int y = 3; y <= 7; ++y) h.setBlock(new BlockPos(x, y, z), Blocks.AIR);
        }
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 180)
    public static void spirit_is_passive_then_retaliates_against_a_mob(GameTestHelper h) {
        arena(h);
        SpiritEntity spirit = spawn(h, ModEntities.SPIRIT.get(), 3);
        // Gravity is turned back on so the spirit settles onto the floor.
        spirit.setNoGravity(false);
        spirit.setNoAi(true); // keeps the spirit idle until it is provoked.
        Zombie attacker = spawn(h, EntityType.ZOMBIE, 9);
        attacker.setNoAi(true);
        attacker.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // After 20 ticks, passivity is checked before AI is re-enabled, and the hit lands
        // afterwards, so any targeting that follows comes from the damage.
        h.runAfterDelay(20, () -> {
            h.assertTrue(spirit.getTarget() == null && attacker.getHealth() == attacker.getMaxHealth(),
                    "Unprovoked spirit remains passive");
            spirit.setNoAi(false);
            h.assertTrue(spirit.hurt(spirit.damageSources().indirectMagic(attacker, attacker), 1), "Attacker damages spirit");
        });
        // Tick 140 leaves 120 ticks after the hit for the spirit to shoot the zombie.
        h.runAfterDelay(140, () -> {
            h.assertTrue(attacker.getHealth() < attacker.getMaxHealth(),
                    "Spirit AI fires ranged bolts that hit the damaging mob");
            spirit.discard();
            attacker.discard();
            h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 180)
    public static void elemental_retaliates_against_a_player(GameTestHelper h) {
        arena(h);
        var elemental = spawn(h, ModEntities.ELEMENTAL.get(), 3);
        elemental.setNoGravity(false);
        elemental.setNoAi(true);
        var player = h.makeMockServerPlayerInLevel();
        // Survival mode lets the mock player take damage; the player floats at column 9, across
        // from the elemental at column 3.
        player.setGameMode(GameType.SURVIVAL);
        player.getFoodData().setFoodLevel(18);
        player.setNoGravity(true);
        player.setPos(h.absolutePos(new BlockPos(9, 3, 5)).getCenter());
        h.assertTrue(elemental.getTarget() == null, "Unprovoked elemental has no target");
        h.runAfterDelay(20, () -> {
            elemental.setNoAi(false);
            h.assertTrue(elemental.hurt(elemental.damageSources().indirectMagic(player, player), 1), "Player damages elemental");
        });
        // The failure message reports health, target and both positions to show why no hit landed.
        h.runAfterDelay(140, () -> {
            h.assertTrue(player.getHealth() < player.getMaxHealth(),
                    "Elemental retaliates: health=" + player.getHealth() + " target=" + elemental.getTarget()
                    + " shooter=" + elemental.position() + " victim=" + player.position());
            elemental.discard();
            player.discard();
            h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 60)
    public static void bolt_hits_intangible_targets_and_stops_at_blocks(GameTestHelper h) {
        arena(h);
        var shooter = spawn(h, ModEntities.ELEMENTAL.get(), 3);
        // AI stays off for the whole test, so every bolt comes from the explicit fire calls.
        shooter.setNoAi(true);
        GhostEntity ghost = spawn(h, ModEntities.GHOST.get(), 9);
        ghost.setNoAi(true); // keeps the ghost in place as a fixed target.
        h.assertTrue(IntangibleEntities.isIntangible(ghost), "Test target is intangible");
        // The bolt is fired directly at the ghost, with nothing in between for this first stage.
        SpectralBoltEntity.fire(shooter, ghost);
        h.runAfterDelay(15, () -> {
            h.assertTrue(ghost.getHealth() < ghost.getMaxHealth(),
                    "Bolt hits intangible: health=" + ghost.getHealth()
                    + " shooter=" + shooter.position() + " victim=" + ghost.position()
                    + " bolts=" + h.getLevel().getEntitiesOfClass(SpectralBoltEntity.class,
                    shooter.getBoundingBox().inflate(40)).stream().map(b -> b.position().toString()).toList());
            ghost.invulnerableTime = 0; // isolate the wall stage from the hit stage's i-frames.
            // The health reading after the first hit is the baseline that the wall stage must
            // leave unchanged.
            float health = ghost.getHealth();
            // The wall fills x = 6, y 3 to 6 and z 3 to 7, between the shooter at x = 3 and the
            // ghost at x = 9.
            for (int y = 3; y <= 6; ++y) for (int z = 3; z <= 7; ++z) h.setBlock(new BlockPos(6, y, z), Blocks.STONE);
            SpectralBoltEntity.fire(shooter, ghost);
            h.runAfterDelay(15, () -> {
                h.assertTrue(ghost.getHealth() == health, "Solid wall intercepts the second projectile");
                shooter.discard();
                ghost.discard();
                h.succeed();
            });
        });
    }
}
