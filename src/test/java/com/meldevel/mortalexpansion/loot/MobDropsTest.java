/*
 * Spawns each listed mob, kills it at once and compares the item entities found around it with the
 * drop list expected for that type. The LinkedHashMap keeps the spawn order fixed. Each mob stands
 * 100 blocks east of the one before, so earlier drops never fall inside a later search box.
 */
package com.meldevel.mortalexpansion.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class MobDropsTest {
    @Test
    void listedMobsDropTheirExtrasWhenTheyDie() {
        ServerLevel level = TestGame.server().overworld();
        Map<EntityType<?>, String> expected = new LinkedHashMap<>();
        expected.put(EntityType.GHAST, "[1 mortal_expansion:raw_ectoplasm]");
        expected.put(ModEntities.GHOST.get(), "[1 mortal_expansion:raw_ectoplasm]");
        expected.put(ModEntities.HAINT.get(), "[1 mortal_expansion:raw_ectoplasm]");
        expected.put(ModEntities.MUMMY.get(), "[1 minecraft:rotten_flesh]");
        expected.put(ModEntities.PHANTOM.get(), "[1 minecraft:rotten_flesh]");
        expected.put(ModEntities.PHARAOHL.get(), "[1 minecraft:rotten_flesh, 1 mortal_expansion:pharaohl_scepter]");
        expected.put(EntityType.ZOMBIE, "[]");
        int x = 0;
        for (Map.Entry<EntityType<?>, String> e : expected.entrySet()) {
            LivingEntity mob = (LivingEntity) e.getKey().create(level);
            mob.moveTo(x += 100, 64, 0);
            level.addFreshEntity(mob);
            mob.hurt(level.damageSources().fellOutOfWorld(), Float.MAX_VALUE); // the void kills intangible mobs too
            // Item stacks print as count and id. Sorting them makes the comparison independent of
            // the order the drops spawned in, e.g. the pharaohl's flesh and scepter.
            List<String> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(mob.blockPosition()).inflate(2)).stream()
                    .map(i -> i.getItem().toString()).sorted().toList();
            // The type's name is the failure message, so a mismatch names the mob.
            assertEquals(e.getValue(), drops.toString(), e.getKey().toString());
        }
    }
}
