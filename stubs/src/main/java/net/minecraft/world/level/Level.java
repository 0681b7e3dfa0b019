// Stand-in for net.minecraft.world.level.Level, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Blocks, block entities, entities and biomes sit in plain in-memory maps and lists, so nothing is
 * saved or unloaded.
 */
public abstract class Level extends AttachmentHolder implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Long, Integer> sectionCounts = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private static final ResourceKey<Biome> DEFAULT_BIOME = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));
    protected long gameTime;
    protected long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private int shapeDepth;
    private DamageSources damageSources;

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        // The dimension type follows from the key alone: the overworld gets sky light, min Y -64
        // and height 384, and any other key gets no sky light, 0 and 256.
        this.dimensionType = new DimensionType(dimension == OVERWORLD, dimension == OVERWORLD ? -64 : 0, dimension == OVERWORLD ? 384 : 256);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return null; }
    public RecipeManager getRecipeManager() { return getServer().getRecipeManager(); }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess); return damageSources; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public GameRules getGameRules() { return getServer().getGameRules(); }

    @Override public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    /**
     * Day means sky light plus day time mod 24000 below 13000, so 25000 gives 1000 and counts as
     * day; vanilla goes by sky darkening instead.
     */
    public boolean isDay() { return dimensionType.hasSkyLight() && Math.floorMod(dayTime, 24000L) < 13000L; }

    /**
     * Unset positions read as air even outside the build height, where vanilla gives void air.
     */
    @Override public BlockState getBlockState(BlockPos pos) { BlockState s = blocks.get(pos); return s == null ? Blocks.AIR.defaultBlockState() : s; }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Only the neighbor and known-shape flags are read, whereas vanilla also uses flags for client
     * sync and suppressed drops, and updates lighting.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.isAir() != state.isAir()) sectionCounts.merge(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4), state.isAir() ? -1 : 1, Integer::sum);
        getChunkAt(pos);
        old.onRemove(this, pos, state, false);
        if (old.getBlock() != state.getBlock()) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (blockEntities.get(pos) != null) blockEntities.get(pos).setBlockState(state);
        state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && shapeDepth < 512) {
            shapeDepth++;
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState shaped = ns.updateShape(d.getOpposite(), state, this, n, pos);
                if (shaped != ns) setBlock(n, shaped, flags & ~Block.UPDATE_NEIGHBORS);
            }
            shapeDepth--;
        }
        return true;
    }
    /**
     * The moving flag is ignored and air replaces the block, whereas vanilla leaves the position's
     * fluid in place.
     */
    @Override public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        return removeBlock(pos, false);
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }
    public boolean isSectionEmpty(int x, int y, int z) { return sectionCounts.getOrDefault(BlockPos.asLong(x, y, z), 0) == 0; }
    public java.util.Set<BlockPos> blockEntityPositions() { return java.util.Set.copyOf(blockEntities.keySet()); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.setRemoved(); }
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) { BlockPos n = pos.relative(d); getBlockState(n).handleNeighborChanged(this, n, block, pos, false); }
    }
    public boolean hasSignal(BlockPos pos, Direction d) {
        BlockState s = getBlockState(pos);
        if (s.getSignal(this, pos, d) > 0) return true;
        if (s.isRedstoneConductor(this, pos)) for (Direction x : Direction.values()) if (getBlockState(pos.relative(x)).getDirectSignal(this, pos.relative(x), x) > 0) return true;
        return false;
    }
    /**
     * Block-update, block-entity-change and level-event calls do nothing here, whereas vanilla
     * notifies clients and marks a changed block entity's chunk unsaved.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void blockEntityChanged(BlockPos pos) {}
    @Override public void levelEvent(int type, BlockPos pos, int data) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public boolean canSeeSky(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return false;
        for (BlockPos p = pos.above(); p.getY() < getMaxBuildHeight(); p = p.above()) if (getBlockState(p).canOcclude()) return false;
        return true;
    }
    /**
     * Only the world border is checked, whereas vanilla's server level also refuses
     * spawn-protected positions.
     */
    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) { return cap.getCapability(this, pos, context); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    @Override public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x, z));
        if (chunk != null) return chunk;
        chunk = new LevelChunk(this, new ChunkPos(x, z));
        chunks.put(chunk.getPos().toLong(), chunk);
        if (!isClientSide) NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, true));
        return chunk;
    }
    @Override public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isAreaLoaded(BlockPos center, int range) {
        for (int x = center.getX() - range >> 4; x <= center.getX() + range >> 4; x++) for (int z = center.getZ() - range >> 4; z <= center.getZ() + range >> 4; z++) if (!hasChunk(x, z)) return false;
        return true;
    }
    public List<LevelChunk> loadedChunks() { return List.copyOf(chunks.values()); }

    @Override public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> b = biomes.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        return b != null ? b : registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(DEFAULT_BIOME);
    }
    public void setBiome(ChunkPos chunk, Holder<Biome> biome) { biomes.put(chunk.toLong(), biome); }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity) || !isClientSide && NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id) return e; return null; }
    public abstract List<? extends Player> players();
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box)) if (type.isInstance(e) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public Player getNearestPlayer(Entity from, double range) {
        Player best = null;
        // A negative range finds no player here, whereas vanilla treats it as unlimited.
        for (Player p : players()) if (p != from && !p.isSpectator() && p.distanceTo(from) <= range && (best == null || p.distanceTo(from) < best.distanceTo(from))) best = p;
        return best;
    }
    // No entity kind in the stand-in is solid to others (vanilla: boats, minecarts, shulkers).
    public List<VoxelShape> getEntityCollisions(Entity entity, AABB box) { return List.of(); }
    public boolean noCollision(Entity entity, AABB box) {
        // Only block shapes count, whereas vanilla also tests entity collisions and, for an
        // entity, the world border.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY - 1, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7)))
            for (AABB b : getBlockState(p).getCollisionShape(this, p).move(p.getX(), p.getY(), p.getZ()).toAabbs()) if (b.intersects(box)) return false;
        return true;
    }
    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }
    public boolean noCollision(AABB box) { return noCollision(null, box); }
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), step = to.subtract(from);
        // The ray is sampled every eighth of a block against whole blocks rather than traced
        // through shapes; a length of 2 gives n 16, so 17 samples.
        int n = (int) Math.ceil(step.length() * 8);
        for (int i = 0; i <= n; i++) {
            Vec3 at = from.add(step.scale(n == 0 ? 0 : (double) i / n));
            BlockPos p = BlockPos.containing(at);
            if (ctx.hits(getBlockState(p), getFluidState(p))) return new BlockHitResult(at, Direction.getNearest(-step.x, -step.y, -step.z), p, false);
        }
        return BlockHitResult.miss(to, Direction.getNearest(-step.x, -step.y, -step.z), BlockPos.containing(to));
    }

    public void tick() {
        gameTime++;
        // Day time advances every tick whatever the daylight rule, which vanilla respects, and no
        // random block ticks run.
        dayTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) { e.tick(); if (!isClientSide) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e)); }
        entities.removeIf(e -> e.isRemoved() || e.level() != this);
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.isRemoved()) return;
        BlockState state = getBlockState(be.getBlockPos());
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
