// Stand-in for net.minecraft.gametest.framework.GameTestHelper, not the real class.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Takes a level, a corner and a cube edge length rather than a running test, and nothing ticks it:
 * delays, sequences and success checks run only when a caller invokes tick.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int size;
    private final List<long[]> delays = new ArrayList<>();
    private final List<Runnable> delayed = new ArrayList<>();
    private final List<Runnable> successChecks = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tick;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin, int size) { this.level = level; this.origin = origin; this.size = size; }

    public ServerLevel getLevel() { return level; }
    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative); }
    public Vec3 absoluteVec(Vec3 relative) { return relative.add(origin.getX(), origin.getY(), origin.getZ()); }
    public AABB getBounds() { return new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + size, origin.getY() + size, origin.getZ() + size); }
    public boolean hasSucceeded() { return succeeded; }

    public void assertTrue(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void assertFalse(boolean condition, String message) { assertTrue(!condition, message); }
    public void assertBlockPresent(Block block, BlockPos pos) { assertTrue(level.getBlockState(absolutePos(pos)).is(block), "Expected " + block + " at " + pos); }
    public void assertBlockNotPresent(Block block, BlockPos pos) { assertFalse(level.getBlockState(absolutePos(pos)).is(block), "Did not expect " + block + " at " + pos); }
    public void assertItemEntityCountIs(Item item, BlockPos pos, double range, int count) {
        Vec3 c = absolutePos(pos).getCenter();
        int n = 0;
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(c, c).inflate(range), e -> e.getItem().is(item))) n += e.getItem().getCount();
        assertTrue(n == count, "Expected " + count + " of " + item + " near " + pos + ", found " + n);
    }
    public void assertItemEntityNotPresent(Item item) { assertTrue(level.getEntitiesOfClass(ItemEntity.class, getBounds(), e -> e.getItem().is(item)).isEmpty(), "Did not expect item entity " + item); }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) { return (T) level.getBlockEntity(absolutePos(pos)); }
    public void setBlock(BlockPos pos, Block block) { setBlock(pos, block.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL); }
    public void setBiome(ResourceKey<Biome> biome) {
        var holder = level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(biome);
        for (int x = origin.getX() >> 4; x <= origin.getX() + size >> 4; x++) for (int z = origin.getZ() >> 4; z <= origin.getZ() + size >> 4; z++) level.setBiome(new ChunkPos(x, z), holder);
    }
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "test-mock-player"));
        player.setPos(absoluteVec(new Vec3(0.5, 1.0, 0.5)));
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    public void runAfterDelay(long ticks, Runnable action) { delays.add(new long[] {tick + ticks}); delayed.add(action); }
    /**
     * Only sets the flag read by hasSucceeded, while the game's helper ends the test.
     */
    public void succeed() { succeeded = true; }
    public void succeedWhen(Runnable check) { successChecks.add(check); }
    public GameTestSequence startSequence() { GameTestSequence s = new GameTestSequence(this); sequences.add(s); return s; }

    /**
     * There is no timeout here, so a failing succeedWhen check is retried on every call without
     * ever failing the test.
     */
    public void tick() {
        tick++;
        for (int i = 0; i < delayed.size(); i++) if (delays.get(i)[0] <= tick) { Runnable r = delayed.remove(i); delays.remove(i--); r.run(); }
        sequences.removeIf(GameTestSequence::tick);
        for (Runnable check : List.copyOf(successChecks)) {
            try { check.run(); successChecks.remove(check); succeed(); } catch (GameTestAssertException ignored) {}
        }
    }
}
