/*
 * Calls HauntDaylightRules directly to check the daylight rules. Chunk (0,0) is set to
 * Supernatural and chunk (1,0) to Natural. A zombie in the Supernatural chunk is shielded from the
 * sun at noon, and any step that would carry it into the next chunk has its horizontal part
 * removed. This holding applies at times 6000 and 22,500 but not at 18,000. The same zombie moved
 * to the Natural chunk loses the shelter. A wither skeleton and a spirit each show a case where
 * protection and holding come apart.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HauntDaylightTest {
    // What the mixins ask each tick: may the mob burn (isSunBurnTick), and may it walk out of its chunk (Entity.move).
    @Test
    void hauntedChunksShelterUndeadByDayAndHoldThemInside() {
        ServerLevel level = TestGame.server().overworld();
        // Block (8,64,8) lies in chunk (0,0) and block (24,64,8) lies in chunk (1,0). The zombie
        // at x 15.5 therefore starts one block short of the border at x 16.
        HauntManager.setTier(level, new BlockPos(8, 64, 8), HauntTier.SUPERNATURAL);
        HauntManager.setTier(level, new BlockPos(24, 64, 8), HauntTier.NATURAL);
        Mob zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(15.5, 64, 8.5, 0, 0);
        level.addFreshEntity(zombie);
        level.setDayTime(6000);
        assertTrue(HauntDaylightRules.sunlightProtected(zombie));
        Vec3 step = new Vec3(1, -0.1, 0);
        // Stepping from x 15.5 to 16.5 would cross into chunk x 1, so the x part is dropped and
        // the small fall is kept.
        assertEquals(new Vec3(0, -0.1, 0), HauntDaylightRules.limitMovement(zombie, step));
        // A one-block step along z goes from 8.5 to 9.5 and stays inside chunk (0,0), so it passes
        // unchanged.
        assertEquals(new Vec3(0, 0, 1), HauntDaylightRules.limitMovement(zombie, new Vec3(0, 0, 1)));
        level.setDayTime(22_500);
        assertEquals(new Vec3(0, -0.1, 0), HauntDaylightRules.limitMovement(zombie, step));
        level.setDayTime(18_000);
        // At 18,000 the same border-crossing step is returned whole.
        assertEquals(step, HauntDaylightRules.limitMovement(zombie, step));

        level.setDayTime(6000);
        zombie.moveTo(24.5, 64, 8.5, 0, 0);
        // At noon, a mob in a Natural chunk gets no protection from the sun.
        assertFalse(HauntDaylightRules.sunlightProtected(zombie));
        Mob wither = EntityType.WITHER_SKELETON.create(level);
        wither.moveTo(15.5, 64, 8.5, 0, 0);
        assertTrue(HauntDaylightRules.sunlightProtected(wither));
        // The wither skeleton is protected from the sun, yet the chunk does not sustain it, and
        // its border-crossing step is not clipped.
        assertFalse(HauntDaylightRules.sustains(level, wither.blockPosition(), wither));
        assertEquals(step, HauntDaylightRules.limitMovement(wither, step));
        Mob spirit = ModEntities.SPIRIT.get().create(level);
        spirit.moveTo(24.5, 64, 8.5, 0, 0);
        // The spirit stands in the Natural chunk and is still protected from the sun, while
        // applies reports that the rules do not cover it.
        assertTrue(HauntDaylightRules.sunlightProtected(spirit));
        assertFalse(HauntDaylightRules.applies(spirit));
    }
}
