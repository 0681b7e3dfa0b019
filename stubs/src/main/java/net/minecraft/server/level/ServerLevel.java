// Stand-in for net.minecraft.server.level.ServerLevel, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager(this);
    private final List<ScheduledTick> ticks = new ArrayList<>();
    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return server.getSeed(); }
    /**
     * Derived from the heightmap at the origin; the real level stores its spawn.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureManager structureManager() { return structureManager; }
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public Entity getEntity(UUID id) { for (Entity e : entities) if (e.getUUID().equals(id)) return e; return null; }
    /**
     * Sends nothing and counts every live player, whatever the distance; the real method counts
     * only players in range.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return players().size(); }
    /**
     * True for any player in this level; the real one also requires range.
     */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return player.level() == this; }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { ticks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay)); }

    @Override public void tick() {
        for (ServerPlayer p : players()) for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) getChunk(p.chunkPosition().x + x, p.chunkPosition().z + z);
        super.tick();
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = ticks.iterator(); it.hasNext(); ) { ScheduledTick t = it.next(); if (t.due <= gameTime) { due.add(t); it.remove(); } }
        for (ScheduledTick t : due) if (getBlockState(t.pos).is(t.block)) getBlockState(t.pos).tick(this, t.pos, random);
    }
}
