// Stand-in for net.minecraft.world.level.WorldGenLevel, not the real class.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();
    ServerLevel getLevel();
}
