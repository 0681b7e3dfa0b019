// Stand-in for net.minecraft.world.level.block.state.BlockState, not the real class.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private static final AABB FULL = new AABB(0, 0, 0, 1, 1, 1);
    public static final Codec<BlockState> CODEC = Codec.of(new Codec.Enc<>() {
        public <T> DataResult<T> write(BlockState s, DynamicOps<T> o) {
            Map<String, T> m = new LinkedHashMap<>(), p = new LinkedHashMap<>();
            m.put("Name", o.createString(BuiltInRegistries.BLOCK.getKey(s.owner).toString()));
            s.values.forEach((k, v) -> p.put(k.getName(), o.createString(name(k, v))));
            if (!p.isEmpty()) m.put("Properties", o.createMap(p));
            return DataResult.success(o.createMap(m));
        }
    }, new Codec.Dec<>() {
        public <T> DataResult<BlockState> read(DynamicOps<T> o, T t) {
            return o.getMap(t).flatMap(m -> o.getStringValue(m.get("Name")).map(n -> {
                Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(n));
                BlockState s = b.defaultBlockState();
                if (m.containsKey("Properties")) for (Map.Entry<String, T> e : o.getMap(m.get("Properties")).getOrThrow().entrySet()) {
                    Property<?> p = b.getStateDefinition().getProperty(e.getKey());
                    if (p != null) s = parse(s, p, o.getStringValue(e.getValue()).getOrThrow());
                }
                return s;
            }));
        }
    });
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }
    public boolean is(Holder<Block> block) { return block.value() == owner; }
    public boolean isAir() { return owner.properties().isAir; }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.getPossibleValues().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values); m.put(p, v);
        return owner.getStateDefinition().get(Map.copyOf(m));
    }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    /**
     * True only if a single box of the collision shape is exactly the unit cube, so a full cube
     * built from several boxes counts as not full. The real check compares the whole merged shape.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos).toAabbs().stream().anyMatch(b -> b.equals(FULL)); }
    /**
     * The same one-box test is applied to the outline shape. The real state compares the merged
     * occlusion shape.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && getShape(level, pos).toAabbs().stream().anyMatch(b -> b.equals(FULL)); }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public PushReaction getPistonPushReaction() { return owner.properties().pushReaction; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    /**
     * The real state instead asks a per-block predicate from its properties, which by default
     * tests whether the collision shape is a full block.
     */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return canOcclude() && isFaceSturdy(level, pos, Direction.UP) && isFaceSturdy(level, pos, Direction.DOWN); }
    /**
     * A face counts as sturdy only when one box covers the whole face on its own. The real test
     * compares the merged support shape with the face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            boolean full = switch (face.getAxis()) {
                case X -> b.minY <= 0 && b.maxY >= 1 && b.minZ <= 0 && b.maxZ >= 1 && (face == Direction.WEST ? b.minX <= 0 : b.maxX >= 1);
                case Y -> b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1 && (face == Direction.DOWN ? b.minY <= 0 : b.maxY >= 1);
                case Z -> b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1 && (face == Direction.NORTH ? b.minZ <= 0 : b.maxZ >= 1);
            };
            if (full) return true;
        }
        return false;
    }
    public int getSignal(BlockGetter level, BlockPos pos, Direction d) { return owner.getSignal(this, level, pos, d); }
    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction d) { return owner.getDirectSignal(this, level, pos, d); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moving) { owner.onPlace(this, level, pos, old, moving); }
    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moving) { owner.onRemove(this, level, pos, next, moving); }
    public void handleNeighborChanged(Level level, BlockPos pos, Block source, BlockPos sourcePos, boolean moving) { owner.neighborChanged(this, level, pos, source, sourcePos, moving); }
    public BlockState updateShape(Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return owner.updateShape(this, d, neighbor, level, pos, neighborPos); }
    public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }
    public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(this, level, pos, entity); }

    @SuppressWarnings("unchecked")
    private static <V extends Comparable<V>> String name(Property<V> p, Comparable<?> v) { return p.getName((V) v); }
    private static <V extends Comparable<V>> BlockState parse(BlockState s, Property<V> p, String v) { return p.getValue(v).map(x -> s.setValue(p, x)).orElse(s); }
    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(java.util.stream.Collectors.joining(",", "[", "]"))); }
}
