// Stand-in for net.minecraft.world.level.NaturalSpawner, not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.MobCategory;

public final class NaturalSpawner {
    private NaturalSpawner() {}
    public static class SpawnState {
        private final int spawnableChunkCount;
        /**
         * Counts start empty and change only through put, while Minecraft fills them by counting
         * loaded mobs.
         */
        private final Counts counts = new Counts();
        public SpawnState(int spawnableChunkCount) { this.spawnableChunkCount = spawnableChunkCount; }
        public int getSpawnableChunkCount() { return spawnableChunkCount; }
        public Counts getMobCategoryCounts() { return counts; }
    }
    public static class Counts {
        private final Map<MobCategory, Integer> map = new HashMap<>();
        public int getInt(MobCategory category) { return map.getOrDefault(category, 0); }
        public void put(MobCategory category, int count) { map.put(category, count); }
    }
}
