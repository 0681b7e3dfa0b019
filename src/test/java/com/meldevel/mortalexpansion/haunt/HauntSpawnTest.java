/*
 * Checks how chunk haunt values gate mob spawns. A helper spawns a mob the way the game's spawner
 * does and reports null when the spawn is stopped. Natural overworld spawns need a minimum value
 * per mob type, while spawner spawns and Nether spawns pass at 0. Skeletons spawned at a middling
 * value lose their weapon. A mob reloaded from disk into a chunk whose value has since dropped is
 * kept with its gear. A haunted swamp hut draws exactly one Haint, some distance from the hut's
 * centre.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.HaintEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

class HauntSpawnTest {
    // A spawn as the game's spawner makes it: finalized, then added unless cancelled; null when it did not spawn.
    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type, MobSpawnType spawnType, int haunt) {
        // Places the mob at (8,64,8) in chunk (0,0), the same chunk that BlockPos.ZERO names when
        // the haunt value is set. Giving it an iron sword shows whether the spawn hooks strip its
        // weapon.
        Mob mob = type.create(level);
        mob.moveTo(8, 64, 8);
        mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        HauntManager.setValue(level, BlockPos.ZERO, haunt);
        mob.setSpawnType(spawnType);
        // Runs the finalize hooks before the entity is added, so a hook can cancel the spawn or
        // change equipment first.
        EventHooks.finalizeMobSpawn(mob, level, level.getCurrentDifficultyAt(mob.blockPosition()), spawnType, null);
        return !mob.isSpawnCancelled() && level.addFreshEntity(mob) ? mob : null;
    }

    @Test
    void naturalSpawnsNeedTheirTier() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // The zombie fails at 5 and spawns at 20. At 0 it still spawns from a spawner, or
        // naturally in the Nether.
        assertNull(spawn(level, EntityType.ZOMBIE, MobSpawnType.NATURAL, 5));
        assertNotNull(spawn(level, EntityType.ZOMBIE, MobSpawnType.NATURAL, 20));
        assertNotNull(spawn(level, EntityType.ZOMBIE, MobSpawnType.SPAWNER, 0));
        assertNotNull(spawn(server.getLevel(Level.NETHER), EntityType.ZOMBIE, MobSpawnType.NATURAL, 0));
        // The skeleton fails at 19. At 25 it spawns without its sword, and at 30 it keeps the
        // sword.
        assertNull(spawn(level, EntityType.SKELETON, MobSpawnType.NATURAL, 19));
        assertTrue(spawn(level, EntityType.SKELETON, MobSpawnType.NATURAL, 25).getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
        assertFalse(spawn(level, EntityType.SKELETON, MobSpawnType.NATURAL, 30).getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
        // The wither skeleton fails at 39 and spawns at 60. The ghast fails at 49. The ghost fails
        // at 29 and spawns at 30.
        assertNull(spawn(level, EntityType.WITHER_SKELETON, MobSpawnType.NATURAL, 39));
        assertNotNull(spawn(level, EntityType.WITHER_SKELETON, MobSpawnType.NATURAL, 60));
        assertNull(spawn(level, EntityType.GHAST, MobSpawnType.NATURAL, 49));
        assertNull(spawn(level, ModEntities.GHOST.get(), MobSpawnType.NATURAL, 29));
        assertNotNull(spawn(level, ModEntities.GHOST.get(), MobSpawnType.NATURAL, 30));
    }

    @Test
    void savedMobsStayWhenTheirChunkLoadsAgain() {
        ServerLevel level = TestGame.server().overworld();
        // Both mobs spawn at 30, where the ghost is allowed and the skeleton keeps its sword.
        Mob ghost = spawn(level, ModEntities.GHOST.get(), MobSpawnType.NATURAL, 30);
        Mob skeleton = spawn(level, EntityType.SKELETON, MobSpawnType.NATURAL, 30);
        // The chunk's tier falls to Supernatural, then the chunk is saved and loaded again.
        HauntManager.setValue(level, BlockPos.ZERO, 25);
        // The true flag marks the join as loaded from disk. At 25 a fresh ghost would be refused
        // and a fresh skeleton would lose its sword, yet neither join is cancelled and the sword
        // stays.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(ghost, level, true)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(skeleton, level, true)).isCanceled());
        assertFalse(skeleton.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
    }

    @Test
    void aHaintComesToAHauntedSwampHut() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        Structure hut = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getOrThrow(BuiltinStructures.SWAMP_HUT);
        // A bare structure piece with empty save and postProcess methods supplies only a bounding
        // box from x 200 to 206 and z 200 to 208. No blocks are built, and the box's centre column
        // is (203.5, 204.5).
        StructurePiece piece = new StructurePiece(null, 0, new BoundingBox(200, 64, 200, 206, 70, 208)) {
            @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {}
            @Override public void postProcess(WorldGenLevel l, StructureManager m, ChunkGenerator g, RandomSource r, BoundingBox b, ChunkPos c, BlockPos p) {}
        };
        // Chunk (12,12) covers blocks 192 to 207, which holds the piece's box, so the swamp hut
        // start is registered there.
        level.getChunk(12, 12).setStartForStructure(hut, new StructureStart(hut, new ChunkPos(12, 12), 0, new PiecesContainer(List.of(piece))));
        // Grass from 176 to 232 on x and z gives standing ground over chunks 11 to 14 around the
        // hut.
        for (BlockPos ground : BlockPos.betweenClosed(176, 63, 176, 232, 63, 232)) level.setBlockAndUpdate(ground, Blocks.GRASS_BLOCK.defaultBlockState());
        // Chunk (14,14) covers blocks 224 to 239 and holds the witnesses at (230,230). It is set
        // to 55, while the hut's own chunk keeps its value.
        HauntManager.setValue(level, new ChunkPos(14, 14), 55);
        for (int i = 0; i < 20; i++) TestGame.player(server, "Witness" + i).moveTo(230, 64, 230);
        List<HaintEntity> haints = new ArrayList<>();
        // Ticks one at a time, up to 60,000 ticks, until the first Haint exists anywhere in the
        // level.
        for (int tick = 0; tick < 60_000 && haints.isEmpty(); tick++) {
            TestGame.tick(1);
            level.getAllEntities().forEach(e -> { if (e instanceof HaintEntity h) haints.add(h); });
        }
        TestGame.tick(2000); // more checks, but one Haint per hut
        // A single Haint across the whole area around the hut, 2000 ticks after the first one
        // appeared.
        assertEquals(1, level.getEntitiesOfClass(HaintEntity.class, new AABB(100, -64, 100, 300, 320, 300)).size());
        double distance = Math.hypot(haints.getFirst().getX() - 203.5, haints.getFirst().getZ() - 204.5);
        // The horizontal distance from the first Haint to the hut centre must lie between 9 and 26
        // blocks.
        assertTrue(distance >= 9 && distance <= 26, "distance " + distance);
    }
}
